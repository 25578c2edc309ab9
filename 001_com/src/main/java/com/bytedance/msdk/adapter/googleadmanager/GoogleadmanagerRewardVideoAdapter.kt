/*
 * Connects the mediation layer's reward-video slot to the Google Mobile Ads rewarded format, using
 * an Ad Manager request. The outer adapter checks the slot and starts a new inner ad for each
 * load. The inner ad sends a request built from the bid string and slot id. On success it stores
 * the RewardedAd and reports back through notifyAdLoaded; on failure it calls notifyAdFailed.
 * showAd attaches the full-screen callback just before showing. Dismissal and onDestroy both clear
 * the stored ad, and that null state is what hasDestroyed and showAd check.
 */
package com.bytedance.msdk.adapter.googleadmanager

import logging.AdLogger
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdPaidValue
import com.bytedance.msdk.api.TTAdConstant
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.base.TTBaseAd
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class GoogleadmanagerRewardVideoAdapter : PAGRewardBaseAdapter() {
    override fun loadAd(context: Context, map: Map<String, Any>?) {
        super.loadAd(context, map)
        AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager RewardVideo prepare load ad")
        // Without a reward slot the load ends here, before any SDK request is built.
        if (mGMAdSlotRewardVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull()
        } else {
            // Any throwable raised while building or starting the request becomes error 90009, so
            // the caller still receives a failure notice.
            try {
                GAMRewardAd().loadAd(context)
            } catch (e: Throwable) {
                AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager RewardVideo load error")
                notifyAdFailed(AdError(90009, "adn load exception"))
            }
        }
    }

    /**
     * Each load creates one instance. It reads adm, adSlotId and mGMAdSlotRewardVideo from the
     * enclosing adapter, and its only state is the loaded RewardedAd.
     */
    inner class GAMRewardAd : TTBaseAd() {
        var rewardedAd: RewardedAd? = null
        /**
         * This callback is attached to the ad in showAd rather than at load, and onDestroy
         * detaches it again.
         */
        private val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            // Called when a click is recorded for an ad.
            override fun onAdClicked() {
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdClicked")
                if (mTTAdatperCallback is ITTAdapterRewardedAdListener) {
                    this@GAMRewardAd.degradeAdapterCallback().onRewardClick()
                }
            }

            /**
             * Called when ad is dismissed.
             */
            override fun onAdDismissedFullScreenContent() {
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdDismissedFullScreenContent")
                if (mTTAdatperCallback is ITTAdapterRewardedAdListener) {
                    this@GAMRewardAd.degradeAdapterCallback().onRewardedAdClosed()
                }
                // Clearing the ad after dismissal makes hasDestroyed return true, and a later
                // showAd then only logs.
                rewardedAd = null
            }

            /** Called when an impression is recorded for an ad. */
            override fun onAdImpression() {
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdImpression")
            }

            override fun onAdShowedFullScreenContent() {
                // Extra info is built again at show time from the same stored ad that was used at
                // load.
                setSubAdnExtraInfo(rewardedAd)
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdShowedFullScreenContent")
                if (mTTAdatperCallback is ITTAdapterRewardedAdListener) {
                    this@GAMRewardAd.degradeAdapterCallback().onRewardedAdShow()
                }
            }

            /** Called when ad fails to show.  */
            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager show callback - onAdFailedToShowFullScreenContent, showError: $adError")
                if (mTTAdatperCallback is ITTAdapterRewardedAdListener) {
                    this@GAMRewardAd.degradeAdapterCallback()
                        .onRewardedAdShowFail(AdError(adError.code, adError.message))
                }
            }
        }

        fun loadAd(context: Context) {
            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "start to load GoogleAdManager reward ad")
            GoogleadmanagerAdapterUtils.setAdmobVideoOption(null, mGMAdSlotRewardVideo)
            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "reward adString: $adm")
            // Only the bid string adm goes into the request; the slot id is passed to load as its
            // own argument.
            val adRequest = AdManagerAdRequest.Builder().setAdString(adm).build()
            RewardedAd.load(
                context,
                adSlotId,
                adRequest,
                object : RewardedAdLoadCallback() {
                    // Called when an ad request failed to load.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager load fail callback - onAdFailedToLoad, loadAdError: $loadAdError")
                        // After a failed load the ad stays null, so hasDestroyed returns true and
                        // showAd has nothing to show.
                        rewardedAd = null
                        notifyAdFailed(AdError(loadAdError.code, loadAdError.message))
                    }

                    // Called when an ad is successfully received.
                    override fun onAdLoaded(ad: RewardedAd) {
                        // The paid listener is set before the ad is stored and reported, so
                        // revenue events during any later show are forwarded. The value is copied
                        // field by field, and the currency code goes into currentCode.
                        ad.onPaidEventListener = OnPaidEventListener { adValue: AdValue ->
                            AdLogger.debug("TTMediationSDK_GOOGLEADMANAGER", "GAM Reward onPaidEvent, adValue.getValueMicros(): " + adValue.valueMicros)
                            if (mTTAdatperCallback is ITTAdapterRewardedAdListener) {
                                val mAdPaidValue = AdPaidValue()
                                mAdPaidValue.valueMicros = adValue.valueMicros
                                mAdPaidValue.precisionType = adValue.precisionType
                                mAdPaidValue.currentCode = adValue.currencyCode
                                this@GAMRewardAd.degradeAdapterCallback()
                                    .onAdPaidEvent(mAdPaidValue, this@GAMRewardAd, getAdSlot())
                            }
                        }

                        AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager load success callback - onAdLoaded, slotId: " + ad.adUnitId)
                        // The ad is stored before notifyAdLoaded runs, so a show started from that
                        // notice finds it.
                        rewardedAd = ad

                        setSubAdnExtraInfo(rewardedAd)
                        notifyAdLoaded(this@GAMRewardAd)
                    }
                })

        }

        /**
         * Nothing is set when the ad, its response info or the loaded adapter info is null.
         * subAdnName falls back to "googleadmanager" when the source name is empty.
         * subAdNetworkRitId uses the placement_id credential first, then the ad unit id, and is
         * left out if both are empty. creativeId takes the response id.
         */
        fun setSubAdnExtraInfo(rewardedAd: RewardedAd?) {
            if (rewardedAd != null
                    && rewardedAd.getResponseInfo() != null
                    && rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
                val map: MutableMap<String, String?> = HashMap()
                if (!TextUtils.isEmpty(rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo()?.getAdSourceName())) {
                    map["subAdnName"] = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo()?.getAdSourceName()
                } else {
                    map["subAdnName"] = "googleadmanager"
                }
                // Example: a placement_id of "123" gives subAdNetworkRitId "123"; an empty or
                // missing placement_id leads to the ad unit id instead.
                val isReward = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo()?.getCredentials()?.getString("placement_id")
                if (!TextUtils.isEmpty(isReward)) {
                    map["subAdNetworkRitId"] = rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo()
                        ?.getCredentials()?.getString("placement_id")
                } else if (!TextUtils.isEmpty(rewardedAd.getAdUnitId())) {
                    map["subAdNetworkRitId"] = rewardedAd.getAdUnitId()
                }
                if (!TextUtils.isEmpty(rewardedAd.getResponseInfo().getResponseId())) {
                    map["creativeId"] = rewardedAd.getResponseInfo().getResponseId()
                }
                setExtraInfo(map)
            }
        }

        /**
         * Returns true before a load finishes and after a load failure, a dismissal or onDestroy.
         */
        override fun hasDestroyed(): Boolean {
            return rewardedAd == null
        }

        override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
            return super.isReadyStatus()
        }

        override fun onDestroy() {
            super.onDestroy()
            if (rewardedAd != null) {
                // Detaching the callback stops any further show events from reaching the mediation
                // listener once the ad is destroyed.
                rewardedAd!!.setFullScreenContentCallback(null)
                rewardedAd = null
            }

        }

        override fun showAd(activity: Activity, map: Map<TTAdConstant.GroMoreExtraKey, Any>?) {
            if (rewardedAd != null) {
                rewardedAd!!.setFullScreenContentCallback(fullScreenContentCallback)
                // Each earned reward is reported as verified, with an empty name and no custom
                // data. The amount is parsed from its string form: an amount of 10 becomes 10.0f,
                // and anything that fails to parse becomes 0f.
                rewardedAd!!.show(activity, OnUserEarnedRewardListener { rewardItem ->
                    AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager reward callback - onUserEarnedReward, User earned the reward.")
                    if (mTTAdatperCallback is ITTAdapterRewardedAdListener) {
                        degradeAdapterCallback().onRewardVerify(object : RewardItem {
                            override fun rewardVerify(): Boolean {
                                return true
                            }

                            override fun getRewardName(): String {
                                return ""
                            }

                            override fun getAmount(): Float {
                                return try {
                                    java.lang.Float.valueOf(rewardItem.amount.toString())
                                } catch (e: Exception) {
                                    0f
                                }
                            }

                            override fun getCustomData(): Map<String, Any>? {
                                return null
                            }
                        })
                    }
                })
            } else {
                // When no ad is loaded the call only logs; no show-fail callback is sent.
                AdLogger.error("TTMediationSDK_GOOGLEADMANAGER", "The rewarded ad wasn't ready yet")
            }
        }

        /**
         * The cast assumes a rewarded listener, so every caller first tests mTTAdatperCallback
         * with is.
         */
        fun degradeAdapterCallback(): ITTAdapterRewardedAdListener {
            return mTTAdatperCallback as ITTAdapterRewardedAdListener
        }
    }

    override fun getAdNetWorkName(): String {
        return "googleadmanager"
    }

    override fun getSdkVersion(): String {
        return try {
            // If the version lookup throws, "0.0" is reported.
            MobileAds.getVersion().toString()
        } catch (e: Exception) {
            "0.0"
        }
    }

    /**
     * The outer adapter releases nothing here; the loaded ad is released by the inner ad's
     * onDestroy.
     */
    override fun destroy() {}
}
