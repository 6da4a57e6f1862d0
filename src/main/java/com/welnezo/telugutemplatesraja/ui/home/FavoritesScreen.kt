/*
 * Shows the favourites stored on the device, collected from the view model, as a two-column grid
 * beneath a search bar whose queries go to the view model. A pull gesture asks the view model to
 * reload, and an empty list shows a single full-width message. Each card either opens the
 * template's details route by id or removes that favourite through the view model. The grid
 * changes only when the view model's flow emits.
 */
package com.welnezo.telugutemplatesraja.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.welnezo.telugutemplatesraja.data.model.FavoriteTemplate
import com.welnezo.telugutemplatesraja.ui.components.SearchBar
import com.welnezo.telugutemplatesraja.ui.components.placeholderImageRequest

/**
 * The stored favourites in a grid under a search bar; each can be removed or opened.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FavoritesScreen(
    paddingValues: PaddingValues,
    navController: NavHostController,
    viewModel: FavoritesScreenViewModel = hiltViewModel()
) {
    // The grid is drawn only from this flow; search, refresh and removal all reach it through the
    // view model.
    val favoriteTemplates by viewModel.favoriteTemplates.collectAsState()
    // The stored list reloads at once, so there is no refresh to wait for.
    val pullRefreshState = rememberPullRefreshState(refreshing = false, onRefresh = { viewModel.refreshFavorites() })

    Column(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        SearchBar { query -> viewModel.searchFavorites(query) }

        // pullRefresh wraps the scrolling grid so that a drag past its top reaches the refresh
        // state.
        Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The empty message is an item inside the grid rather than a replacement for it,
                // so an empty screen can still be pulled to refresh.
                if (favoriteTemplates.isEmpty()) {
                    // A span of 2 makes the message take the full row of this two-column grid.
                    item(span = { GridItemSpan(2) }, content = FavoritesEmptyText)
                }
                // Cards are keyed by favourite id, which must be unique. launchSingleTop keeps a
                // second quick tap from pushing another details entry on top of the first.
                items(favoriteTemplates, key = { it.id }) { favorite ->
                    FavoriteItem(
                        favorite = favorite,
                        onClick = { navController.navigate("template_details/${favorite.id}") { launchSingleTop = true } },
                        onRemove = { viewModel.deleteFavorite(favorite) }
                    )
                }
            }
            // refreshing is always false, so the indicator appears only while the user is pulling
            // and goes away on release.
            PullRefreshIndicator(refreshing = false, state = pullRefreshState, modifier = Modifier.align(Alignment.TopCenter))
        }
    }
}

/**
 * One favourite as a card: a square cropped image with a remove button over it, and the name
 * below.
 */
@Composable
private fun FavoriteItem(favorite: FavoriteTemplate, onClick: () -> Unit, onRemove: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(4.dp).clickable(onClick = onClick)) {
        Box {
            AsyncImage(
                model = placeholderImageRequest(LocalContext.current, favorite.imageUrl),
                contentDescription = favorite.name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f)
            )
            // Placed after the image in the Box, so the button is drawn over its top-right corner
            // and takes taps there instead of the card.
            IconButton(onClick = onRemove, modifier = Modifier.align(Alignment.TopEnd), content = FavoritesRemoveIcon)
        }
        // Long names stop at two lines with an ellipsis, which keeps cards in a row close in
        // height.
        Text(
            text = favorite.name,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(8.dp)
        )
    }
}
