// Stand-in for the Google Mobile Ads SDK, which the registries do not serve: only the members the
// app calls. It has no ad to give: every load ends in AdListener.onAdFailedToLoad.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
