/*
 * Adapts a Vungle RewardedAd to the mediation base ad: loadAd creates the ad for a placement and
 * loads it only from a non-empty adm, and a listener forwards load, playback and reward events to
 * abstract hooks for subclasses. The rewardedAd field links loadAd, isReadyStatus, showAd and
 * onDestroy, and showAd plays only when canPlayAd is true. Unlike the interstitial adapter, an
 * empty adm is reported as a load failure rather than loaded as waterfall.
 */
package com.bytedance.msdk.adapter.vungle.ad

import logging.AdLogger

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.TTAdConstant
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.base.TTBaseAd
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

abstract class VungleBaseRewardVideoAd : TTBaseAd() {
    /**
     * Set by each loadAd call. While it is null, the ad is not ready and showAd does nothing.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Volatile so that the write in onDestroy is visible to other threads that call hasDestroyed.
     */
    @Volatile
    private var hasDestroyed = false

    /**
     * Failure goes to notifyRewardVideoAdFailed for a null placementId, an empty or null adm, or
     * an uninitialized SDK. Success arrives later through onAdLoaded.
     */
    fun loadAd(context: Context, adm: String?, placementId: String?) {
        val tempExceptionMessage = "adSlotId is empty"

        // Only a null placementId reaches the run branch. An empty one is passed to RewardedAd.
        placementId?.let {
            // Create VungleRewardedAd
            rewardedAd = RewardedAd(
                context = context,
                placementId = placementId,
                adConfig = AdConfig().apply {
                    adOrientation = 0
                }
            ).apply {
                // Set the AdListener
                adListener = rewardAdListener
            }

            // If Vungle SDK is initialized
            if (VungleAds.isInitialized()) {
                // The only load path is the bid path. For example, adm = null or "" goes straight
                // to the failure below.
                if (!TextUtils.isEmpty(adm)) {
                    AdLogger.debug("TTMediationSDK_VUNGLE", "Vungle load reward video bid ad, getAdm(): $adm")
                    rewardedAd?.load(adm)
                } else {
                    // The rewardedAd created above stays assigned but is never loaded.
                    notifyRewardVideoAdFailed(AdError("Vungle load reward video waterfall ad is not support"))
                    AdLogger.error("TTMediationSDK_VUNGLE", "Vungle load reward video waterfall ad is not support")
                }
            } else {
                notifyRewardVideoAdFailed(AdError("Vungle SDK is not initialized, loadAd"))
                AdLogger.error("TTMediationSDK_VUNGLE", "Vungle SDK is not initialized, loadAd")
            }
        } ?: run {
            AdLogger.error("TTMediationSDK_VUNGLE", tempExceptionMessage)
            notifyRewardVideoAdFailed(AdError(tempExceptionMessage))
        }
    }

    /**
     * Attached to each new ad in loadAd. onDestroy sets it to null, so later ads would have no
     * listener.
     */
    private var rewardAdListener: RewardedAdListener? = object : RewardedAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            AdLogger.info(
                "TTMediationSDK_VUNGLE", "Vungle load success callback - onAdLoaded, " +
                        "placementId: " + baseAd.placementId
            )
            // Hands back this adapter as the loaded ad for the caller to check readiness and show.
            notifyRewardVideoAdLoaded(this@VungleBaseRewardVideoAd)
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            AdLogger.error(
                "TTMediationSDK_VUNGLE", "Vungle load fail callback - onAdFailedToLoad, " +
                        "placementId:" + baseAd.placementId +
                        ", error: " + adError.errorMessage +
                        ", errorCode: " + adError.code
            )
            // The AdError carries placementId and the message. The error code appears only in the
            // log.
            notifyRewardVideoAdFailed(
                AdError(
                    " placementId = " + baseAd.placementId +
                            " error = " + adError.errorMessage
                )
            )
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            AdLogger.error(
                "TTMediationSDK_VUNGLE", "Vungle show callback - onAdFailedToPlay, " +
                        "placementId: " + baseAd.placementId + ", error: " + adError.errorMessage
            )
            // A play failure keeps the Vungle code and message in the AdError.
            onRewardVideoAdShowFail(AdError(adError.code, adError.errorMessage))
        }

        // Only logged. The show event comes from onAdStart.
        override fun onAdImpression(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdImpression")
        }

        override fun onAdClicked(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdClicked")
            onRewardVideoAdClick()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdLeftApplication")
        }

        override fun onAdStart(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdStart")
            onRewardVideoAdShow()
        }

        // The end of playback is forwarded as the close event.
        override fun onAdEnd(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdEnd")
            onRewardVideoAdClosed()
        }

        // The callback carries only baseAd, so the reward passed on is fixed: verified true,
        // amount 0, an empty name and null custom data.
        override fun onAdRewarded(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdRewarded")
            onRewardVerify(object : RewardItem {
                override fun rewardVerify(): Boolean {
                    return true
                }

                override fun getAmount(): Float {
                    return 0f
                }

                override fun getRewardName(): String {
                    return ""
                }

                override fun getCustomData(): Map<String, Any>? {
                    return null
                }
            })
        }
    }

    /**
     * Subclass hooks: two for the load outcome, and the rest for playback and the reward.
     */
    abstract fun notifyRewardVideoAdLoaded(ttBaseAd: TTBaseAd)
    abstract fun notifyRewardVideoAdFailed(adError: AdError)
    abstract fun onRewardVideoAdClick()
    abstract fun onRewardVideoAdShow()
    abstract fun onRewardVideoAdShowFail(adError: AdError)
    abstract fun onRewardVideoAdClosed()
    abstract fun onRewardVerify(rewardItem: RewardItem?)

    /**
     * super runs first, then the listener and ad are released, and the flag is set last.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardAdListener = null
        rewardedAd = null
        hasDestroyed = true
    }

    override fun hasDestroyed(): Boolean {
        return hasDestroyed
    }

    /**
     * canPlayAd is asked on every call, and a missing ad maps to AD_IS_NOT_READY.
     */
    override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
        return if (rewardedAd?.canPlayAd() == true) {
            // 广告是否准备就绪
            PAGAdConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * Plays only when canPlayAd is true. Otherwise it returns with no callback.
     */
    override fun showAd(activity: Activity?, map: MutableMap<TTAdConstant.GroMoreExtraKey, Any>?) {
        if (rewardedAd?.canPlayAd() == true) {
            AdLogger.debug("TTMediationSDK_VUNGLE", "Vungle show reward video ad")
            rewardedAd?.play(activity)
        }
    }
}
