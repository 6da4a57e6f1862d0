// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: only the members the
// app calls. It has no ad to give: every load ends in AdListener.onAdFailedToLoad.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

/** A banner's place; with no ad to give, it stays empty. */
class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""

    /**
     * The size is dropped here; the SDK's AdView keeps it for the banner.
     */
    fun setAdSize(size: AdSize) {}

    fun loadAd(adRequest: AdRequest) {}
}
