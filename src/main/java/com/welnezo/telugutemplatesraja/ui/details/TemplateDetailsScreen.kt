/*
 * Shows one template by asking its view model to load the given id, then switching between a
 * spinner, an error message and the content as the view model's state changes. Whether the
 * template is a favourite is a separate flow, so a toggle redraws only the heart. Saving to the
 * device is a plain call that hands the work to the system. Sharing downloads the image first, so
 * it runs as a coroutine in the content's own scope.
 */
package com.welnezo.telugutemplatesraja.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import com.welnezo.telugutemplatesraja.ui.components.placeholderImageRequest
import kotlinx.coroutines.launch

/**
 * One template: its image and facts, the favourite toggle, "Save to Device" and "Share".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TemplateDetailsScreen(
    templateId: Int,
    paddingValues: PaddingValues,
    navController: NavHostController,
    viewModel: TemplateDetailsViewModel = hiltViewModel()
) {
    // Collected only while this screen is composed; the starting values come from the view model.
    val templateDetails by viewModel.templateDetails.collectAsState()
    val isFavorite by viewModel.isFavorite.collectAsState()

    // Keyed on templateId: recompositions with the same id do not reload, while a new id loads
    // afresh.
    LaunchedEffect(templateId) {
        viewModel.loadTemplateDetails(templateId)
    }

    // Only the outer bottom padding, which clears the bottom bar, is applied; the top is handled
    // by this Scaffold's own top bar.
    Scaffold(
        modifier = Modifier.padding(bottom = paddingValues.calculateBottomPadding()),
        topBar = {
            TopAppBar(
                title = { Text("Template details") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = ComposableSingletonsTemplateDetailsScreenKt.backIcon)
                }
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Binding the state to a val lets each branch smart-cast it to reach message or
            // template.
            when (val state = templateDetails) {
                is TemplateDetailsUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                is TemplateDetailsUiState.Error -> Text(state.message, Modifier.align(Alignment.Center).padding(16.dp))
                is TemplateDetailsUiState.Success -> TemplateDetailsContent(
                    template = state.template,
                    isFavorite = isFavorite,
                    onToggleFavorite = { viewModel.toggleFavorite(state.template) }
                )
            }
        }
    }
}

/**
 * The loaded template laid out in a scrolling column: image, name with the favourite toggle, facts
 * and the two actions.
 */
@Composable
private fun TemplateDetailsContent(template: TemplateImage, isFavorite: Boolean, onToggleFavorite: () -> Unit) {
    val context = LocalContext.current
    // This scope is cancelled when the content leaves composition, which also cancels a share
    // whose download is still running.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A square box with Fit scaling, so a tall or wide image is letterboxed rather than
        // cropped.
        AsyncImage(
            model = placeholderImageRequest(context, template.imageUrl),
            contentDescription = template.name,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f)
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the name the spare width and pushes the heart to the end of the
            // row.
            Text(template.name, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            IconButton(onClick = onToggleFavorite) {
                // Icon, label and tint all follow isFavorite. A click only reports the toggle, and
                // the new state arrives back through the view model's flow.
                Icon(
                    imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = if (isFavorite) "Remove from favorites" else "Add to favorites",
                    tint = if (isFavorite) Color.Red else Color.Black
                )
            }
        }
        // A null description adds no line at all rather than an empty one.
        template.description?.let { Text(it) }
        Text("By ${template.author}")
        // tags is shown exactly as stored, as one string.
        Text("Tags: ${template.tags}")
        // joinToString uses ", " by default: categories named Funny and Movies show as
        // "Categories: Funny, Movies", and none gives "Categories: ".
        Text("Categories: ${template.categories.joinToString { it.name }}")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Saving returns at once because the system's DownloadManager does the transfer.
            Button(onClick = { saveToDevice(context, template) }, content = ComposableSingletonsTemplateDetailsScreenKt.saveToDeviceLabel)
            // Sharing suspends on network and file work, so the click launches it in the
            // remembered scope instead of calling it directly.
            Button(onClick = { scope.launch { shareTemplate(context, template) } }, content = ComposableSingletonsTemplateDetailsScreenKt.shareLabel)
        }
    }
}
