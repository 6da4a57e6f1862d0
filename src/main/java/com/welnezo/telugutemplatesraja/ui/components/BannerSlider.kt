/*
 * Shows the home slides as a swipeable pager, 160 dp tall, with one cropped, rounded image per
 * page loaded from its URL; tapping an image passes that slide back to the caller.
 */
package com.welnezo.telugutemplatesraja.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welnezo.telugutemplatesraja.R
import com.welnezo.telugutemplatesraja.data.model.HomeScreenSlide

/**
 * The slides' images side by side, one page each; a tap hands the slide to onSlideClick.
 */
@Composable
fun BannerSlider(slides: List<HomeScreenSlide>, onSlideClick: (HomeScreenSlide) -> Unit) {
    // With no slides nothing is emitted, so the banner area takes no space and no pager state is
    // created.
    if (slides.isEmpty()) return
    // The page count is given as a lambda, so the pager follows a longer or shorter list on later
    // recompositions.
    val pagerState = rememberPagerState { slides.size }

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth()
            .height(160.dp)
    ) { page ->
        val slide = slides[page]
        // Padding comes before clip, so the rounded corners sit inside the 8 dp side margin, and
        // the click ripple is clipped to that shape.
        AsyncImage(
            model = slide.imageUrl,
            contentDescription = slide.name,
            placeholder = painterResource(R.drawable.baseline_image_24),
            error = painterResource(R.drawable.baseline_broken_image_24),
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onSlideClick(slide) }
        )
    }
}
