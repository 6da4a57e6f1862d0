/*
 * Shows a native ad from the Google Mobile Ads SDK inside a rounded Material card whose height
 * follows the given width-to-height ratio. The caller drives three states. While isLoading is true
 * a spinner shows. Otherwise a non-null ad is inflated from native_ad_layout and its assets are
 * bound into a NativeAdView, and a null ad shows a failure message. The system theme is read on
 * each composition and turned into text and container colors, which are written into the Android
 * views when they are created.
 */
package com.welnezo.telugutemplatesraja.ui.components

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.welnezo.telugutemplatesraja.R

/**
 * isLoading is checked before nativeAd, so a loaded ad stays hidden until the caller clears the
 * flag. The card fills the parent's width and its height is width divided by aspectRatio, so 360
 * dp wide at 1.5 gives 240 dp, with 4 dp of padding on each side.
 */
@Composable
fun NativeAdItem(nativeAd: NativeAd?, isLoading: Boolean, aspectRatio: Float) {
    val isDarkMode = isSystemInDarkTheme()
    val textColor = if (isDarkMode) Color.White else Color.Black
    val containerColor = if (isDarkMode) Color.DarkGray else Color.White
    // Unlike the other colors, this one does not depend on the theme.
    val disclosureTextColor = Color.Black // Hardcoded "Ad" disclosure color to black

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .padding(4.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
    ) {
        if (isLoading) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        } else {
            // The factory runs when this AndroidView first enters composition, so assets and theme
            // colors are bound once. A different nativeAd or a theme switch while the view stays
            // composed is not reapplied, because no update block is given. The ad is assigned to
            // the view only after every asset view has been registered on it.
            nativeAd?.let { loadedAd ->
                AndroidView(
                    factory = { context ->
                        val adView =
                            LayoutInflater.from(context).inflate(R.layout.native_ad_layout, null) as NativeAdView

                        // Set disclosure text "Ad" with hardcoded black color
                        val disclosureText = adView.findViewById<TextView>(R.id.ad_disclosure)
                        disclosureText.text = "Ad"
                        disclosureText.setTextColor(disclosureTextColor.toArgb())
                        disclosureText.visibility = View.VISIBLE

                        // Bind ad assets
                        adView.iconView = adView.findViewById(R.id.ad_icon)
                        loadedAd.icon?.drawable?.let {
                            (adView.iconView as ImageView).setImageDrawable(it)
                            // An ad without an icon drawable sets the slot to GONE, so it takes no
                            // layout space.
                            adView.iconView?.visibility = View.VISIBLE
                        } ?: run {
                            adView.iconView?.visibility = View.GONE
                        }

                        adView.headlineView = adView.findViewById(R.id.ad_headline)
                        (adView.headlineView as TextView).apply {
                            // These casts rely on native_ad_layout declaring each id with the
                            // matching widget type. A missing or mismatched view makes the cast
                            // throw when the factory runs.
                            text = loadedAd.headline
                            setTextColor(textColor.toArgb())
                        }

                        adView.bodyView = adView.findViewById(R.id.ad_body)
                        (adView.bodyView as TextView).apply {
                            text = loadedAd.body
                            setTextColor(textColor.toArgb())
                        }

                        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
                        loadedAd.advertiser?.let {
                            (adView.advertiserView as TextView).apply {
                                text = it
                                setTextColor(textColor.toArgb())
                                visibility = View.VISIBLE
                            }
                        } ?: run {
                            // A null advertiser hides its view instead of leaving an empty line.
                            adView.advertiserView?.visibility = View.GONE
                        }

                        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                        (adView.callToActionView as Button).apply {
                            text = loadedAd.callToAction
                            // The call-to-action colors are the inverse of the theme colors. Dark
                            // mode gets black text on white and light mode gets white text on
                            // black, so the button stands out from the card.
                            setTextColor((if (isDarkMode) Color.Black else Color.White).toArgb())
                            setBackgroundColor((if (isDarkMode) Color.White else Color.Black).toArgb())
                        }

                        adView.starRatingView = adView.findViewById(R.id.ad_stars)
                        loadedAd.starRating?.let {
                            (adView.starRatingView as RatingBar).apply {
                                // The SDK reports the rating as a Double, which is narrowed to
                                // Float for RatingBar. The filled stars take the same color as the
                                // text.
                                rating = it.toFloat()
                                progressTintList = ColorStateList.valueOf(textColor.toArgb())
                                visibility = View.VISIBLE
                            }
                        } ?: run {
                            // Ads without a rating hide the bar entirely.
                            adView.starRatingView?.visibility = View.GONE
                        }

                        // Assign the loaded ad to the AdView
                        adView.nativeAd = loadedAd

                        adView
                    },
                    modifier = Modifier.fillMaxSize()
                )
            } ?: run {
                // This branch is reached only when loading has finished and nativeAd is still
                // null.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Ad failed to load",
                        color = textColor
                    )
                }
            }
        }
    }
}
