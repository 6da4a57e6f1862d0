/*
 * Wraps the ads library's banner view for Compose; the size, the unit id and the single ad request
 * are all set inside the factory.
 */
package com.welnezo.telugutemplatesraja.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.welnezo.telugutemplatesraja.R

/**
 * A banner ad under a grid; the ad is requested once, when the view is created.
 */
@Composable
fun BannerAdView(modifier: Modifier = Modifier) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            AdView(context).apply {
                setAdSize(AdSize.BANNER)
                adUnitId = context.getString(R.string.banner_id)
                // Size and unit id must be set before loadAd. The factory does not run again on
                // recomposition, so no further request is made.
                loadAd(AdRequest.Builder().build())
            }
        }
    )
}
