/*
 * Renders NativeAdItem alone in MainActivity with a hand-built NativeAd. It then checks that the
 * NativeAdView shows the ad's headline, body and call to action and holds that same ad object. The
 * ad view is an Android view, so the test finds it by searching the window's view tree rather than
 * the Compose semantics tree.
 */
package com.welnezo.telugutemplatesraja.ui.components

import android.widget.Button
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.welnezo.telugutemplatesraja.MainActivity
import com.welnezo.telugutemplatesraja.viewsOf
import com.welnezo.telugutemplatesraja.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdItemTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Advertiser, icon and star rating are null, so only the three text fields carry content to
     * bind.
     */
    private val ad = object : NativeAd() {
        override val headline = "Big sale"
        override val body = "Everything at half price"
        override val callToAction = "Shop now"
        override val advertiser: String? = null
        override val icon: Image? = null
        override val starRating: Double? = null
    }

    @Test
    fun bindsTheAdsHeadlineBodyAndCallToAction() {
        // setContent replaces whatever MainActivity showed, so exactly one ad view should exist.
        compose.activity.setContent { NativeAdItem(nativeAd = ad, isLoading = false, aspectRatio = 0.75f) }

        compose.waitFor { viewsOf<NativeAdView>(compose.activity.window.decorView).isNotEmpty() }
        // The view appears only after composition, and single throws on zero or several matches,
        // hence the wait first.
        val adView = viewsOf<NativeAdView>(compose.activity.window.decorView).single()
        assertEquals("Big sale", (adView.headlineView as TextView).text.toString())
        assertEquals("Everything at half price", (adView.bodyView as TextView).text.toString())
        assertEquals("Shop now", (adView.callToActionView as Button).text.toString())
        assertSame(ad, adView.nativeAd)
    }
}
