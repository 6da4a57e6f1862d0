/*
 * Shows one category's templates in a two-column grid, with native ad cells mixed in, a banner
 * below, pull-to-refresh, and loading of more pages on scroll. The view model supplies the
 * template list and a UI state; its paging flags decide when more pages load and when a spinner
 * row shows. A single native ad is loaded once into local state, shared by every ad cell, and
 * destroyed when the screen leaves composition. A local refreshing flag is set by a pull and
 * cleared by an effect once the view model's UI state is no longer Loading.
 */
package com.welnezo.telugutemplatesraja.ui.details

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.welnezo.telugutemplatesraja.R
import com.welnezo.telugutemplatesraja.ui.components.BannerAdView
import com.welnezo.telugutemplatesraja.ui.components.NativeAdItem
import com.welnezo.telugutemplatesraja.ui.home.TemplateItem
import com.welnezo.telugutemplatesraja.ui.viewmodel.TemplateListUiState
import kotlinx.coroutines.flow.distinctUntilChanged

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
fun CategoryTemplatesScreen(
    categoryId: Int,
    categoryName: String,
    paddingValues: PaddingValues,
    navController: NavHostController,
    onBackPressed: () -> Unit,
    model: CategoryTemplatesViewModel = hiltViewModel()
) {
    // Both are collected as Compose state, so any change from the view model recomposes the grid
    // and re-runs the effect keyed on templateUiState.
    val templateUiState by model.templateUiState.collectAsState()
    val allTemplates by model.allTemplates.collectAsState()
    var refreshing by remember { mutableStateOf(false) }
    val lazyGridState = rememberLazyGridState()
    // Holds the single ad shown by every ad cell; it stays null until the loader callback sets it.
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    // Starts true so ad cells show their loading look, and turns false on either a successful load
    // or a failure.
    var isLoading by remember { mutableStateOf(true) }
    val context = LocalContext.current
    val adId = stringResource(R.string.native_id)

    // Keyed on categoryId, so the first page is fetched again only when the category changes, not
    // on every recomposition.
    LaunchedEffect(categoryId) {
        model.fetchTemplatesForCategory(categoryId)
    }

    // Remembered without keys, so the loader is built once with the context and ad unit id from
    // the first composition.
    val adLoader = remember {
        AdLoader.Builder(context, adId)
            .forNativeAd { ad ->
                Log.d("NativeAd", "Ad loaded successfully")
                // Writing to state from the callback recomposes all ad cells with the loaded ad.
                nativeAd = ad
                isLoading = false
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("NativeAd", "Ad failed to load: ${error.message}")
                    isLoading = false
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
    }

    // Load the native ad once when the screen enters composition
    LaunchedEffect(Unit) {
        adLoader.loadAd(AdRequest.Builder().build())
    }

    // The loaded ad is released when the screen leaves composition.
    DisposableEffect(Unit) {
        // Reads nativeAd at dispose time, so it destroys whichever ad is held then, or does
        // nothing if none loaded.
        onDispose { nativeAd?.destroy() }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = categoryName) },
                navigationIcon = {
                    IconButton(onClick = {
                        onBackPressed()
                    }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // A pull sets refreshing at once so the indicator stays visible; the effect at the end
            // of this function clears it.
            val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh = {
                refreshing = true
                model.refreshTemplates()
            })
            // weight(1f) gives the grid all height left above the banner, and pullRefresh covers
            // only this box.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .pullRefresh(pullRefreshState)
            ) {
                LazyVerticalGrid(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyGridState,
                    columns = GridCells.Fixed(2),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // One extra cell is added per eight templates for ads, e.g. 16 templates give
                    // 18 cells, indices 0 to 17.
                    items(allTemplates.size + (allTemplates.size / 8)) { index ->
                        // Every ninth cell (after the first) shows the native ad
                        if (index > 0 && index % 9 == 0) {
                            NativeAdItem(
                                nativeAd = nativeAd,
                                isLoading = isLoading,
                                aspectRatio = 0.75f
                            )
                        } else {
                            // Subtracts the ad cells that come before this index, e.g. index 10
                            // has one ad before it and maps to template 9.
                            val templateIndex = index - (index / 9)
                            // Guards cells whose mapped index runs past the list; such a cell
                            // stays empty, e.g. with 8 templates, index 8 maps to 8.
                            if (templateIndex < allTemplates.size) {
                                val item = allTemplates[templateIndex]
                                TemplateItem(template = item, navController, model)
                            }
                        }
                    }
                    // The spinner row appears only while a fetch for another page is in progress.
                    if (!model.isLastPage && model.isFetchingData) {
                        // A span of 2 makes the spinner fill the whole row of the two-column grid.
                        item(span = { GridItemSpan(2) }) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier
                                        .padding(vertical = 16.dp),
                                    strokeWidth = 3.dp
                                )
                            }
                        }
                    }
                }
                PullRefreshIndicator(
                    refreshing = refreshing,
                    state = pullRefreshState,
                    Modifier.align(Alignment.TopCenter)
                )
            }
            // Sits outside the pull-refresh box, so it stays fixed below the grid.
            BannerAdView(
                modifier = Modifier
                    .fillMaxWidth()
            )
        }
    }

    // Keyed on the remembered grid state, so the collector is started once and watches scrolling
    // for the life of the screen.
    LaunchedEffect(lazyGridState) {
        // snapshotFlow emits whenever the last visible cell index changes, and
        // distinctUntilChanged drops repeated values.
        snapshotFlow { lazyGridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect { lastVisibleItemIndex ->
                if (lastVisibleItemIndex != null && lastVisibleItemIndex >= allTemplates.size - 2) {
                    // Skips the request when no pages remain or one is already running, so
                    // scrolling near the end does not start duplicate fetches; the cell index
                    // includes ad cells but is compared to the template count, e.g. with 20
                    // templates, reaching cell 18 asks for more.
                    if (!model.isLastPage && !model.isFetchingData) {
                        model.fetchTemplates()
                    }
                }
            }
    }

    // Runs on every state change and on every pull, and clears the pull indicator once loading has
    // finished, whether it succeeded or failed.
    LaunchedEffect(templateUiState, refreshing) {
        if (templateUiState !is TemplateListUiState.Loading) {
            refreshing = false
        }
    }

}
