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
import com.bytedance.news.common.service.manager.ext.impl

/**
 * Entry to the ad mediation hub: hands each call to the registered IHubAdSdkAdaption (nothing happens while none
 * is registered).
 */
object HubAdSdkAdaptionDelegator {
    private const val TAG = "HubAdSdkAdaption"

    private val adaption: IHubAdSdkAdaption? get() = impl<IHubAdSdkAdaption>()

    @Volatile
    var initLooper: Looper? = null
        private set

    fun init(context: Context, looper: Looper, config: Any?) {
        initLooper = looper
        Logger2.i(TAG, "init on %s", looper)
        adaption?.init(context, looper, null)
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
        params.isPreload = true
        adaption?.loadInterstitialAd(activity, position, positionIds.toMutableList(), timeoutSec, maxTimeoutSec, params, callback, 0)
    }

    fun preloadRewardAd(
        activity: Activity,
        position: AdPosition,
        positionIds: List<String>,
        timeoutSec: Long,
        params: RewardAdParams,
        callback: AdLoadCallback<RewardAd>?,
    ) {
        adaption?.loadRewardAd(activity, position, positionIds.toMutableList(), (timeoutSec * 1000).toInt(), params, callback, 0)
    }
}
