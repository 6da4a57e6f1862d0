// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: only the members the
// app calls. It has no ad to give: every load ends in AdListener.onAdFailedToLoad.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val advertiser: String?
    abstract val icon: Image?
    abstract val starRating: Double?

    /** Releases what the ad holds; the stand-in's ads hold nothing. */
    open fun destroy() {}

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
