// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: only the members the
// app calls. It has no ad to give: every load ends in AdListener.onAdFailedToLoad.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(private val adListener: AdListener?) {

    /** There is never an ad: the listener hears so on the main thread. */
    fun loadAd(adRequest: AdRequest) {
        val error = LoadAdError(ERROR_CODE_NO_FILL, "No ad to show.")
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(error) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var adListener: AdListener? = null

        /**
         * The listener is dropped, so onNativeAdLoaded is never called; the SDK's builder keeps it
         * for loaded ads.
         */
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder = this

        fun withAdListener(listener: AdListener): Builder = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions): Builder = this

        fun build(): AdLoader = AdLoader(adListener)
    }

    private companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
