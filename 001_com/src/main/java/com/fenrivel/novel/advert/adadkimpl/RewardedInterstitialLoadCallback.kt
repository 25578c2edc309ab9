/*
 * Adapts an interstitial load callback so that the interstitial result reaches a caller waiting
 * for a RewardAd.
 */
package com.fenrivel.novel.advert.adadkimpl

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import adinfo.RewardAd
import adparams.RewardedInterstitialParams
import adposition.AdPosition
import adwrapper.RewardedInterstitialAdWrapper

/**
 * Hands a loaded interstitial on to a rewarded ad's listener, as a rewarded ad.
 */
internal class RewardedInterstitialLoadCallback(
    private val loadListener: AdLoadCallback<RewardAd>?,
    private val request: RewardedInterstitialParams,
    private val position: AdPosition,
) : AdLoadCallback<InterstitialAd2> {
    /**
     * Start and error events pass through unchanged.
     */
    override fun onStart() {
        loadListener?.onStart()
    }

    override fun onSuccess(interstitialAd: InterstitialAd2) {
        // The wrapper keeps the request and position, and takes the unit id and SDK name from the
        // loaded interstitial.
        loadListener?.onSuccess(RewardedInterstitialAdWrapper(interstitialAd, request, position, interstitialAd.adUnitId, interstitialAd.sdkName))
    }

    override fun onError(adError: AdLoadError) {
        loadListener?.onError(adError)
    }
}
