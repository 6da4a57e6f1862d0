// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: only the members the
// app calls. It has no ad to give: every load ends in AdListener.onAdFailedToLoad.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
