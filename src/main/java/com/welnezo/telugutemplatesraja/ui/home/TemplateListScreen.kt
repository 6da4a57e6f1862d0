/*
 * Shows the home list of templates in a two-column grid with a search bar, a banner slider, native
 * ads mixed into the cells, pull-to-refresh and paging. TemplateListScreen collects the list
 * state, the full template list and the slides from two view models, then shows a spinner, the
 * grid or an error text. TemplateGrid loads one native ad and lays out the search bar, the slider
 * and the cells, with an ad slot at every ninth cell index. It also asks the view model for the
 * next page when scrolling nears the end. TemplateItem draws one card, opens the details route on
 * tap and toggles the favorite through the view model it is given.
 */
package com.welnezo.telugutemplatesraja.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.welnezo.telugutemplatesraja.R
import com.welnezo.telugutemplatesraja.data.model.HomeScreenSlide
import com.welnezo.telugutemplatesraja.data.model.TemplateImage
import com.welnezo.telugutemplatesraja.ui.components.BannerSlider
import com.welnezo.telugutemplatesraja.ui.components.NativeAdItem
import com.welnezo.telugutemplatesraja.ui.components.SearchBar
import com.welnezo.telugutemplatesraja.ui.viewmodel.FavoriteToggleViewModel
import com.welnezo.telugutemplatesraja.ui.viewmodel.TemplateListUiState
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The opt-in is needed for the pullRefresh modifier, its state and its indicator, which are marked
 * experimental in Material. homeViewModel has no default, so the caller must supply it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TemplateListScreen(paddingValues: PaddingValues,navController: NavHostController,model: TemplatesViewModel = hiltViewModel(),homeViewModel: HomeViewModel ) {
    val templateUiState by model.templateUiState.collectAsState()
    // The grid draws this list, not any data carried by the Success state, so templateUiState only
    // picks which branch is shown.
    val allTemplates by model.allTemplates.collectAsState()
    val homeScreenSlides by homeViewModel.homeScreenSlides.collectAsState()
    // This is local to the screen and is not kept across configuration changes.
    var refreshing by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // A pull sets refreshing and asks both view models to reload. Nothing here clears it; the
    // LaunchedEffect at the end of this function does.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = {
            refreshing = true
            model.refreshTemplates()
            homeViewModel.refreshSlides()

        }
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState)
    ) {
        // Any state not matched below draws nothing, and only the refresh indicator stays visible.
        when (templateUiState) {
            is TemplateListUiState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(50.dp)
                        .align(Alignment.TopCenter)
                )
            }

            is TemplateListUiState.Success -> {
                // context is the composition's LocalContext. TemplateGrid uses it both to build
                // the ad loader and to start external link activities.
                TemplateGrid(allTemplates, homeScreenSlides,navController, model, context,paddingValues)
            }

            is TemplateListUiState.Error -> {
                Text(
                    text = "Error loading templates. Pull to refresh.",
                    // The scroll container passes pulls on to pullRefresh, which hears no drag
                    // without a scrollable child.
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .wrapContentSize(Alignment.Center)
                )
            }

            else -> {}
        }

        // It is declared after the content, so it draws on top of the grid or the error text.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }

    // refreshing is set true only by the pull gesture. It is cleared when this effect runs with
    // any state other than Loading. Keyed on refreshing too, the effect also runs when a pull
    // starts, so an answer equal to the state before the pull still clears it.
    LaunchedEffect(templateUiState, refreshing) {
        if (templateUiState !is TemplateListUiState.Loading) {
            refreshing = false
        }
    }
}

@Composable
fun TemplateItem(
    template: TemplateImage,
    navController: NavHostController,
    viewModel: FavoriteToggleViewModel
) {
    // The flow starts from false, so the outline heart shows until the view model's flow emits for
    // this id.
    val isFavorite by viewModel.isFavorite(template.id).collectAsState(initial = false)
    val context = LocalContext.current

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.75f) // Width is 75% of the height
            .padding(4.dp)
            .clickable {
                // The route carries only the id. launchSingleTop stops a second copy of the
                // details screen being pushed when it is already on top of the back stack.
                navController.navigate("template_details/${template.id}") {
                    launchSingleTop = true
                }
            },
        shape = RoundedCornerShape(8.dp),

        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // Children draw in order: the image, then a dark gradient that starts 300 pixels down
        // whatever the card height, then the name, then the favorite button on top.
        Box(modifier = Modifier.fillMaxSize()) {
            // Coil shows the placeholder drawable while loading and the broken-image drawable if
            // the request fails.
            val imageRequest = ImageRequest.Builder(context)
                .data(template.imageUrl)
                .crossfade(true)
                .placeholder(R.drawable.baseline_image_24) // Placeholder while loading
                .error(R.drawable.baseline_broken_image_24) // Fallback if image fails to load
                .build()

            // Crop scales the image to cover the whole card and trims the overflow, so cards stay
            // the same 0.75 shape whatever the source size.
            AsyncImage(
                model = imageRequest,
                contentDescription = template.name,
                contentScale = ContentScale.Crop, // Ensures the image fills the box
                modifier = Modifier.fillMaxSize()
            )

            // Gradient overlay for text readability
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.7f)
                            ),
                            startY = 300f
                        )
                    )
            )

            // Template name overlay
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(16.dp)
            ) {
                // Long names stop at two lines with an ellipsis, so the text stays on the darkened
                // lower part.
                Text(
                    text = template.name,
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Favorite toggle button
            IconButton(
                onClick = { viewModel.toggleFavorite(template) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(40.dp)
                    .background(
                        color = Color.White.copy(alpha = 0.7f),
                        shape = CircleShape
                    )
            ) {
                // The icon, its description and its tint all follow isFavorite. A tap changes them
                // only after the view model's flow emits the new value.
                Icon(
                    imageVector = if (isFavorite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = if (isFavorite) "Remove from favorites" else "Add to favorites",
                    tint = if (isFavorite) Color.Red else Color.Black,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

/**
 * The viewModel is a TemplatesViewModel, and TemplateItem receives it where a
 * FavoriteToggleViewModel is expected. The same instance serves search, paging and favorites.
 */
@Composable
fun TemplateGrid(
    templates: List<TemplateImage>,
    homeScreenSlides: List<HomeScreenSlide>,
    navController: NavHostController,
    viewModel: TemplatesViewModel,
    context: Context,
    paddingValues: PaddingValues
) {
    // The paging effect at the end of this function reads the visible items from this state.
    val gridState = rememberLazyGridState()
    // One ad is shared by every ad slot in the grid.
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }
    // This stays true until the loader reports either success or failure, and NativeAdItem
    // receives both values.
    var isLoading by remember { mutableStateOf(true) }

    // Retrieve the native ad ID from strings.xml
    val nativeId = stringResource(R.string.native_id)

    // Build the native ad loader
    val adLoader = remember {
        // remember has no keys, so the loader is built once per time the grid enters composition,
        // with the context and ad id it had then.
        AdLoader.Builder(context, nativeId)
            .forNativeAd { ad: NativeAd ->
                Log.d("NativeAd", "Ad loaded successfully")
                // Writing these states recomposes the ad slots with the loaded ad.
                nativeAd = ad
                isLoading = false
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.e("NativeAd", "Ad failed to load: ${adError.message}")
                    // On failure nativeAd stays null, and the slots receive null with isLoading
                    // false.
                    isLoading = false
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
    }

    // With a Unit key, one request is made each time the grid enters composition. A Success,
    // Loading, Success sequence therefore builds a new loader and makes a new request.
    LaunchedEffect(Unit) {
        adLoader.loadAd(AdRequest.Builder().build())
    }

    // The loaded ad is released when the grid leaves composition.
    DisposableEffect(Unit) {
        // Only the ad held at the moment of disposal is destroyed.
        onDispose { nativeAd?.destroy() }
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        state = gridState,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Search bar (full span)
        item(span = { GridItemSpan(2) }) {
            // Every query the search bar emits is forwarded as it is.
            SearchBar { query ->
                viewModel.searchTemplates(query)
            }
        }


        item(span = { GridItemSpan(2) }) {
            // Slide type 2 opens the link in another app and type 3 opens the in-app web view
            // route. A slide of any other type does nothing when tapped.
            BannerSlider(homeScreenSlides, { slide ->
                when (slide.type) {
                    2 -> {
                        // Open the link in an external app
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(slide.link))
                        context.startActivity(intent)
                    }
                    // Uri.encode escapes slashes and other reserved characters, so the whole link
                    // fits into the single route segment after "webview/".
                    3 -> {
                        // open our internal WebView screen
                        // The encoded link is passed as a route argument
                        navController.navigate("webview/${Uri.encode(slide.link)}")
                    }
                }
            })
        }
        // Templates interleaved with native ads at every ninth position
        items(templates.size + (templates.size / 8)) { index ->
            if (index > 0 && index % 9 == 0) {
                // Ads sit at indices 9, 18, 27 and so on. The first block holds templates 0 to 8,
                // and every later block holds eight templates.
                NativeAdItem(
                    nativeAd = nativeAd,
                    isLoading = isLoading,
                    aspectRatio = 0.75f
                )
            } else {
                // This subtracts the ads before the index. Index 10 maps to 9, index 17 maps to
                // 16, and index 19 maps to 17.
                val actualIndex = index - (index / 9)
                // Mapped positions past the list draw nothing. With 8 templates there are 9 slots,
                // and index 8 maps to 8, which is out of range.
                if (actualIndex < templates.size) {
                    TemplateItem(templates[actualIndex], navController, viewModel)
                }
            }
        }

        // Loading spinner at the bottom
        if (!viewModel.isLastPage && viewModel.isFetchingData) {
            // Per the condition above, this spinner appears only while a fetch for another page
            // is in progress.
            item(span = { GridItemSpan(2) }) {
                // This row is added only on compositions where the view model reports another page
                // and an ongoing fetch.
                CircularProgressIndicator(modifier = Modifier.padding(16.dp))
            }
        }
    }

    // Fetch the next page when the end of the list is near
    LaunchedEffect(gridState, templates.size) {
        // Keyed on the list size too, so each loaded page restarts this with the new size. The
        // pair is compared as a whole, so distinctUntilChanged only re-emits when the last
        // visible index changes. This keeps scrolling inside one row from firing repeated fetches.
        snapshotFlow {
            // This index counts every grid item, including the search bar at 0, the slider at 1
            // and the ad slots, while the paired size counts templates only. With 20 templates a
            // fetch starts once grid index 18 is visible.
            val lastVisibleItem = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            lastVisibleItem to templates.size
        }.distinctUntilChanged()
            .collect { (lastVisibleIndex, totalItems) ->
                lastVisibleIndex?.let { lastIndex ->
                    if (lastIndex >= totalItems - 2 && !viewModel.isLastPage && !viewModel.isFetchingData) {
                        // The isLastPage and isFetchingData checks just above keep a fetch from
                        // starting while one is running or after the last page. The view model
                        // decides which page to request.
                        viewModel.fetchTemplates()
                    }
                }
            }
    }
}
