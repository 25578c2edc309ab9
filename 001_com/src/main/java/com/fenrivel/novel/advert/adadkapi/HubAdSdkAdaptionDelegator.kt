package com.fenrivel.novel.advert.adadkapi

import adcallback.AdLoadCallback
import adinfo.InterstitialAd2
import adinfo.RewardAd
import adparams.InterstitialAdParams
import adparams.RewardAdParams
import adposition.AdPosition
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.network.response.Logger2

/**
 * Entry to the ad mediation hub. No ad SDK is linked into this build, so a preload loads nothing.
 */
object HubAdSdkAdaptionDelegator {
    private const val TAG = "HubAdSdkAdaption"

    @Volatile
    var initLooper: Looper? = null
        private set

    fun init(context: Context, looper: Looper, config: Any?) {
        initLooper = looper
        Logger2.i(TAG, "init on %s", looper)
    }

    fun preloadInterstitialAd(
        activity: Activity,
        position: AdPosition,
        positionIds: List<String>,
        timeoutSec: Long,
        maxTimeoutSec: Long,
        params: InterstitialAdParams,
        callback: AdLoadCallback<InterstitialAd2>?,
    ) {
        Logger2.i(TAG, "preload interstitial %s %s: no ad SDK", position, positionIds)
    }

    fun preloadRewardAd(
        activity: Activity,
        position: AdPosition,
        positionIds: List<String>,
        timeoutSec: Long,
        params: RewardAdParams,
        callback: AdLoadCallback<RewardAd>?,
    ) {
        Logger2.i(TAG, "preload reward %s %s: no ad SDK", position, positionIds)
    }
}
