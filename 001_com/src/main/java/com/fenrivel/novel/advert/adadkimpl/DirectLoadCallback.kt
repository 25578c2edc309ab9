/*
 * Receives the outcome of one direct interstitial load. It logs the outcome with the ad unit, its
 * index and the tracker's tried count, then passes it to the optional listener.
 */
package com.fenrivel.novel.advert.adadkimpl

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import adloader.AdEvents
import adloader.AdLoader
import adloader.LoadedAd
import admonitor.LoadTracker
import adparams.InterstitialAdParams
import adposition.AdPosition
import app.network.response.Logger2
import com.bytedance.msdk.base.TTBaseAd

/**
 * The answer to one direct interstitial load: the filled ad, or the error, goes to the caller's listener.
 */
internal class DirectLoadCallback(
    private val logTag: String,
    private val adUnitId: String,
    private val index: Int,
    private val tracker: LoadTracker,
    private val loadListener: AdLoadCallback<InterstitialAd2>?,
    private val requestOptions: InterstitialAdParams,
    private val adPosition: AdPosition,
) : AdLoader.Callback {
    override fun onLoaded(ad: TTBaseAd, events: AdEvents) {
        Logger2.info("HUBAD-SDK", "[$logTag] direct load success: adUnitId=$adUnitId index=$index tried=${tracker.tried}")
        // The raw TTBaseAd is wrapped into a LoadedAd with the position, unit id and load events,
        // and the listener receives that as its InterstitialAd2.
        loadListener?.onSuccess(LoadedAd(ad, adPosition, adUnitId, events))
    }

    override fun onFailed(error: AdLoadError) {
        Logger2.warn("HUBAD-SDK", "[$logTag] direct load failed: adUnitId=$adUnitId index=$index error=$error")
        // The error goes on unchanged; with no listener, only the log line remains.
        loadListener?.onError(error)
    }
}
