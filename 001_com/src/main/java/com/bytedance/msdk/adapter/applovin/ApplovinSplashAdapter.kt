/*
 * Serves an AppLovin interstitial as a splash ad. loadAd requires a map and a context, reads
 * "tt_ad_sub_type" from the map, and starts an ALVINSplashMixInstialAd load only for subtype 15. A
 * missing or different subtype, or any exception, fails the load with an AdError. The inner ad
 * forwards load results to the adapter and maps click, close and show to splash listener calls.
 */
package com.bytedance.msdk.adapter.applovin

import logging.AdLogger
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.bytedance.msdk.adapter.ad.PAGSplashBaseAdapter
import com.bytedance.msdk.adapter.applovin.ad.ApplovinInterstitialAd
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.base.TTBaseAd

class ApplovinSplashAdapter : PAGSplashBaseAdapter() {
    override fun getSdkVersion(): String {
        return try {
            AppLovinSdk.VERSION
        } catch (unused: java.lang.Exception) {
            "0.0"
        }
    }

    /**
     * Fails at once if map or context is null, because the subtype is read from map and the load
     * needs context.
     */
    override fun loadAd(context: Context?, map: MutableMap<String, Any?>?) {
        super.loadAd(context, map)
        AdLogger.d("TTMediationSDK_APPLOVIN", "applovin splash ad prepare to load")
        if (map == null || context == null) {
            notifyAdFailed(AdError("extras or context =null"))
            return
        }
        try {
            //Check whether mute
            var isMute = mGMAdSlotSplash == null || mGMAdSlotSplash.isMuted()
            val subType = map["tt_ad_sub_type"]
            AdLogger.w("TTMediationSDK_APPLOVIN", "subtype=$subType")
            if (subType != null) {
                // Example: "15" parses to 15 and starts a load; "abc" throws
                // NumberFormatException, which the catch turns into a load failure.
                val adType = subType.toString().toInt()
                if (adType == 15) {
                    val instialAd = ALVINSplashMixInstialAd()
                    instialAd.loadAd(context, adSlotId, isMute)
                } else {
                    notifyAdFailed(AdError("splash mix interstitial subType = $adType"))
                }
                return
            }
            notifyAdFailed(AdError("splash mix interstitial subType = null"))
        } catch (e: Exception) {
            //Capture something wrong
            AdLogger.e("TTMediationSDK_APPLOVIN", "splash mix interstitial loadAd Exception", e)
            notifyAdFailed(AdError("splash mix interstitial loadAd Exception"))
        }
        return
    }

    /**
     * applovin mix interstitial splash ad
     */
    inner class ALVINSplashMixInstialAd : ApplovinInterstitialAd() {
        /**
         * Each event is forwarded only when the callback is a splash listener; otherwise it is
         * dropped.
         */
        override fun interstitialAdClicked() {
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                degradeAdapterCallback().onAdClicked()
            }
        }

        override fun interstitialAdClose() {
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                // An interstitial close is reported as a splash dismissal, passing true.
                degradeAdapterCallback().onAdDismiss(true)
            }
        }

        override fun interstitialAdShow() {
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                degradeAdapterCallback().onAdShow()
            }
        }

        override fun notifyInterstitialAdFailed(adError: AdError) {
            this@ApplovinSplashAdapter.notifyAdFailed(adError)
        }

        /**
         * Load results go through the outer adapter, not through this ad's callback.
         */
        override fun notifyInterstitialAdLoaded(baseAd: TTBaseAd) {
            this@ApplovinSplashAdapter.notifyAdLoaded(baseAd)
        }

        /**
         * Unchecked cast: callers test the type first, because any other callback type would throw
         * ClassCastException.
         */
        private fun degradeAdapterCallback(): ITTAdapterSplashAdListener {
            return mTTAdatperCallback as ITTAdapterSplashAdListener
        }
    }

    /**
     * Holds nothing that needs releasing.
     */
    override fun destroy() {
        //Nothing to do
    }

    override fun getAdNetWorkName(): String {
        return "applovin"
    }
}
