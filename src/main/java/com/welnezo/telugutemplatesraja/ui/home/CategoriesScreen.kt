/*
 * Lists categories from a view-model state that is Loading, Success or Error, under a search bar
 * that hands each query to the view model. Tapping a row navigates to that category's templates
 * route with its id and URL-encoded name. The error state offers a retry that asks the view model
 * to fetch again. CategoryItem draws one row: a 64 dp cropped thumbnail beside the name and an
 * optional description.
 */
package com.welnezo.telugutemplatesraja.ui.home

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.welnezo.telugutemplatesraja.data.model.Category
import com.welnezo.telugutemplatesraja.ui.components.SearchBar
import com.welnezo.telugutemplatesraja.ui.components.placeholderImageRequest

/**
 * The categories from the API under a search bar; a tapped category opens its templates.
 */
@Composable
fun CategoriesScreen(
    paddingValues: PaddingValues,
    navController: NavHostController,
    viewModel: CategoriesViewModel = hiltViewModel()
) {
    val categoryUiState by viewModel.categoryUiState.collectAsState()

    // The outer padding keeps the list clear of the bottom bar.
    Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        // The search bar sits above every state, so a search can be started while loading or after
        // an error.
        SearchBar { query -> viewModel.searchCategories(query) }

        when (val state = categoryUiState) {
            is CategoryListUiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The spinner is centred in the space left under the search bar.
                CircularProgressIndicator()
            }

            is CategoryListUiState.Success -> LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(8.dp)
            ) {
                // Rows are keyed by category id, which must be unique in the list. For category 3
                // named "Memes & Fun" the route becomes category_templates/3/Memes%20%26%20Fun.
                items(state.categories, key = { it.id }) { category ->
                    CategoryItem(category) {
                        // The name is encoded so that any slash in it stays inside its route argument.
                        navController.navigate("category_templates/${category.id}/${Uri.encode(category.name)}")
                    }
                }
            }

            is CategoryListUiState.Error -> Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Error loading categories.")
                Spacer(Modifier.height(8.dp))
                // Retry calls fetchCategories rather than repeating the last search.
                Button(onClick = { viewModel.fetchCategories() }) { Text("Retry") }
            }
        }
    }
}

/**
 * One category as a card; the whole card is the click target.
 */
@Composable
fun CategoryItem(category: Category, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Uses the shared request builder, so the loading and broken-image drawables match the
            // other lists and grids.
            AsyncImage(
                model = placeholderImageRequest(LocalContext.current, category.image),
                contentDescription = category.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
            )
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(category.name, style = MaterialTheme.typography.titleMedium)
                // A category without a description shows its name alone.
                category.description?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            }
        }
    }
}
