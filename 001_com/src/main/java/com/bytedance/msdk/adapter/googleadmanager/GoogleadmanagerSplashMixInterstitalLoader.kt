/*
 * Wraps a Google Ad Manager interstitial so the mediation layer can load it from an ad string and
 * show it as a splash ad. loadAd builds a request from the ad string, loads it for the slot id,
 * stores the loaded ad and reports success or failure to the loader adapter. showSplashAd then
 * attaches the shared full-screen callback and shows the stored ad on the given activity. That
 * callback and the paid-event listener forward events only when mTTAdatperCallback is an
 * ITTAdapterSplashAdListener. Dismissal, show failure and onDestroy clear the stored ad, so a load
 * has to succeed again before anything can be shown.
 */
package com.bytedance.msdk.adapter.googleadmanager

import logging.AdLogger
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.api.AdPaidValue
import com.bytedance.msdk.base.TTBaseAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback

class GoogleadmanagerSplashMixInterstitalLoader {
    /**
     * GAM支持开屏关联插屏的广告实现
     */
    class GAMInterstitialAd : TTBaseAd() {
        /**
         * Set only in onAdLoaded. While it is null, showSplashAd logs an error and shows nothing.
         */
        private var mAdManagerInterstitialAd: AdManagerInterstitialAd? = null

        /**
         * Volatile so the write in onDestroy is visible to readers on other threads without
         * locking.
         */
        @Volatile
        private var hasDestroyed = false
        override fun hasDestroyed(): Boolean {
            return hasDestroyed
        }

        /**
         * One callback instance is reused for every show. Each handler forwards to the splash
         * listener only when the adapter callback has that type; otherwise only the log line runs.
         */
        private val fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdImpression() {
                AdLogger.logInfo("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager mix show callback - onAdImpression")
            }

            override fun onAdClicked() {
                AdLogger.logInfo("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager mix show callback - onAdClicked")
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                    degradeAdapterCallback().onAdClicked()
                }
            }

            override fun onAdDismissedFullScreenContent() {
                AdLogger.logInfo(
                    "TTMediationSDK_GOOGLEADMANAGER",
                    "GoogleAdManager mix show callback - onAdDismissedFullScreenContent"
                )
                // Dismissal is always reported with true.
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                    degradeAdapterCallback().onAdDismiss(true)
                }
                // Clearing the reference after dismissal means a later showSplashAd call logs "not
                // ready" instead of showing an ad that has already been used.
                mAdManagerInterstitialAd = null
            }

            override fun onAdShowedFullScreenContent() {
                // Sub-network details are read from the response info when the ad actually shows,
                // before onAdShow is forwarded.
                setSubAdnExtraInfo(mAdManagerInterstitialAd)
                AdLogger.logInfo(
                    "TTMediationSDK_GOOGLEADMANAGER",
                    "GoogleAdManager mix show callback - onAdShowedFullScreenContent"
                )
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                    degradeAdapterCallback().onAdShow()
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AdLogger.logError(
                    "TTMediationSDK_GOOGLEADMANAGER",
                    "GoogleAdManager mix show callback - onAdFailedToShowFullScreenContent, showError: $adError"
                )
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                    // The Google error's code and message are copied into the mediation SDK's own
                    // AdError type.
                    degradeAdapterCallback().onAdShowFail(
                        com.bytedance.msdk.api.AdError(
                            adError.code,
                            adError.message
                        )
                    )
                }
                mAdManagerInterstitialAd = null
            }
        }

        override fun onDestroy() {
            // The flag is set at once, while the callback cleanup is posted to the UI thread.
            // Detaching the callback stops late full-screen events from reaching a destroyed ad.
            hasDestroyed = true
            ThreadHelper.runOnUiThread {
                if (mAdManagerInterstitialAd != null) {
                    mAdManagerInterstitialAd!!.fullScreenContentCallback = null
                    mAdManagerInterstitialAd = null
                }
            }
            super.onDestroy()
        }

        override fun showSplashAd(viewGroup: ViewGroup?, activity: Activity?) {
            // Both a loaded ad and an activity are required. If either is missing, the code only
            // logs and sends no failure callback.
            if (mAdManagerInterstitialAd != null && activity != null) {
                mAdManagerInterstitialAd!!.fullScreenContentCallback = fullScreenContentCallback
                mAdManagerInterstitialAd!!.show(activity)
            } else {
                AdLogger.logError(
                    "TTMediationSDK_GOOGLEADMANAGER",
                    "The interstitial mix ad wasn't ready yet."
                )
            }
        }

        /**
         * 设置子ADN信息
         */
        private fun setSubAdnExtraInfo(interstitialAd: AdManagerInterstitialAd?) {
            if (interstitialAd == null) {
                return
            }
            // Extra info is built only when the response names the adapter that filled the ad.
            // Otherwise setExtraInfo is never called.
            if (interstitialAd.responseInfo?.loadedAdapterResponseInfo != null) {
                val extraInfo: MutableMap<String, String?> = HashMap()
                val ADN_NAME = "subAdnName"
                val ADN_RIT_ID = "subAdNetworkRitId"
                val CREATIVE_ID = "creativeId"
                if (!TextUtils.isEmpty(interstitialAd.responseInfo.loadedAdapterResponseInfo?.adSourceName)) {
                    extraInfo[ADN_NAME] =
                        interstitialAd.responseInfo.loadedAdapterResponseInfo?.adSourceName
                } else {
                    // This fallback name is used when the filling adapter reports no source name.
                    extraInfo[ADN_NAME] = "googleadmanager"
                }
                // For the rit id, placement_id from the adapter credentials is preferred, then the
                // ad unit id. If both are empty, the key is left out. For example, with no
                // placement_id and adUnitId "x", subAdNetworkRitId becomes "x".
                if (!TextUtils.isEmpty(interstitialAd.responseInfo.loadedAdapterResponseInfo?.credentials?.getString(
                        "placement_id"
                    ))
                ) {
                    extraInfo[ADN_RIT_ID] = interstitialAd.responseInfo.loadedAdapterResponseInfo
                        ?.credentials?.getString("placement_id")
                } else if (!TextUtils.isEmpty(interstitialAd.adUnitId)) {
                    extraInfo[ADN_RIT_ID] = interstitialAd.adUnitId
                }
                // The response id is stored under the creativeId key, and only when it is
                // non-empty.
                if (!TextUtils.isEmpty(interstitialAd.responseInfo.responseId)) {
                    extraInfo[CREATIVE_ID] = interstitialAd.responseInfo.responseId
                }
                setExtraInfo(extraInfo)
            }
        }

        /**
         * 根据传入的广告标识来加载GoogleAdmanager插屏关联开屏广告
         */
        fun loadAd(
            context: Context?,
            adm: String,
            slotId: String,
            loaderAdapter: TTAbsAdLoaderAdapter
        ) {
            AdLogger.logDebug("TTMediationSDK_GOOGLEADMANAGER", "start to load  mix GoogleAdManager ad")
            AdLogger.logDebug("TTMediationSDK_GOOGLEADMANAGER", "adString: $adm")
            // The request is built only from the ad string. slotId is passed separately to load as
            // the ad unit id.
            val adRequest = AdManagerAdRequest.Builder().setAdString(
                adm
            ).build()
            // context must be non-null. The !! here throws before any load is started.
            AdLogger.logDebug("TTMediationSDK_GOOGLEADMANAGER", "isTestDevice: ${adRequest.isTestDevice(context!!)}")
            AdManagerInterstitialAd.load(
                context,
                slotId, adRequest,
                object : AdManagerInterstitialAdLoadCallback() {
                    /**
                     * Method called when an ad is successfully loaded. The publisher should store a
                     * reference to the loaded ad so that it can be shown later.
                     */
                    override fun onAdLoaded(adManagerInterstitialAd: AdManagerInterstitialAd) {
                        // The mAdManagerInterstitialAd reference will be null until
                        // an ad has been successfully loaded.
                        adManagerInterstitialAd.onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
                            AdLogger.logDebug(
                                "TTMediationSDK_GOOGLEADMANAGER",
                                "GAM SplashMixInterstitial onPaidEvent, adValue.getValueMicros(): " + adValue.valueMicros
                            )

                            // Paid values are copied field by field into AdPaidValue and reported
                            // together with this ad and the loader's ad slot.
                            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                                val adPaidValue = AdPaidValue()
                                adPaidValue.valueMicros = adValue.valueMicros
                                adPaidValue.precisionType = adValue.precisionType
                                adPaidValue.currentCode = adValue.currencyCode
                                degradeAdapterCallback().onAdPaidEvent(
                                    adPaidValue,
                                    this@GAMInterstitialAd,
                                    loaderAdapter.adSlot
                                )
                            }
                        }
                        // The ad is stored before notifyAdLoaded runs, so a showSplashAd call made
                        // from that notification already finds it.
                        mAdManagerInterstitialAd = adManagerInterstitialAd
                        AdLogger.logInfo(
                            "TTMediationSDK_GOOGLEADMANAGER",
                            "GoogleAdManager mix load success callback - onAdLoad, placementId: " + adManagerInterstitialAd.adUnitId
                        )
                        loaderAdapter?.notifyAdLoaded(this@GAMInterstitialAd)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Handle the error
                        mAdManagerInterstitialAd = null
                        AdLogger.logError(
                            "TTMediationSDK_GOOGLEADMANAGER",
                            "GoogleAdManager mix load fail callback - onAdFailedToLoad, loadAdError: $loadAdError"
                        )
                        // The failure is forwarded with the Google load error's code and message,
                        // and no ad stays stored.
                        loaderAdapter.notifyAdFailed(
                            com.bytedance.msdk.api.AdError(
                                loadAdError.code,
                                loadAdError.message
                            )
                        )
                    }
                })
        }

        /**
         * This is an unchecked cast. Every caller shown checks the callback type first; a callback
         * of any other type would raise ClassCastException here.
         */
        private fun degradeAdapterCallback(): ITTAdapterSplashAdListener {
            return mTTAdatperCallback as ITTAdapterSplashAdListener
        }
    }
}
