/*
 * Carries the arguments of a direct interstitial load until the ad SDK finishes starting, then
 * either runs the load or fails it.
 */
package com.fenrivel.novel.advert.adadkimpl

import adbase.AdLoadError
import adbase.AdSdkStatus
import adbase.InitCallback
import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import admonitor.LoadTracker
import adparams.InterstitialAdParams
import adposition.AdPosition
import android.app.Activity

/**
 * Starts a direct interstitial load once the ad SDK has started; a failed start fails the load.
 */
internal class DirectLoadInitCallback(
    private val logTag: String,
    private val position: AdPosition,
    private val loadListener: AdLoadCallback<InterstitialAd2>?,
    private val timeoutSeconds: Long,
    private val request: InterstitialAdParams,
    private val adaption: HubAdSdkAdaptionImpl,
    private val activity: Activity,
    private val adUnitIds: List<String>,
) : InitCallback {
    override fun onInitFinished(status: AdSdkStatus) {
        if (status != AdSdkStatus.SUCCESS) {
            // Any status but SUCCESS ends the load here, with code -1 and the status in the
            // message, and no ad unit is tried.
            loadListener?.onError(AdLoadError(-1, "ad sdk init $status", null))
            return
        }
        // Each load gets a fresh LoadTracker, so attempts from an earlier load are not counted.
        adaption.loadInterstitialAdDirectlyInternal(activity, position, adUnitIds, timeoutSeconds, request, loadListener, LoadTracker(), logTag)
    }
}
