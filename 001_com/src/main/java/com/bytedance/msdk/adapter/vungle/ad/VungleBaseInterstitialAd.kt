/*
 * Adapts a Vungle interstitial to the mediation base ad: loadAd builds an InterstitialAd for a
 * placement and starts a bid or waterfall load, and one shared listener forwards the SDK's load
 * and playback events to abstract hooks that subclasses implement. The interstitialAd field links
 * loadAd, isReadyStatus, the two show methods and onDestroy, so loadAd has to run first, and each
 * show path plays only when canPlayAd is true. onDestroy drops the ad and listener and sets the
 * flag that hasDestroyed reports.
 */
package com.bytedance.msdk.adapter.vungle.ad

import logging.AdLogger
import util.ExceptionReporter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.TTAdConstant
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.base.TTBaseAd
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

abstract class VungleBaseInterstitialAd : TTBaseAd() {
    /**
     * Replaced on every loadAd call; while it is null, before a load or after onDestroy, readiness
     * is AD_IS_NOT_READY and both show methods do nothing.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Volatile so that a write in onDestroy is seen by threads that call hasDestroyed.
     */
    @Volatile
    private var hasDestroyed = false

    /**
     * Failure goes to notifyInterstitialAdFailed in three cases: a null placementId, an
     * uninitialized SDK, or an exception while creating or loading. Success arrives later through
     * onAdLoaded. A non-null empty placementId passes the check and is handed to InterstitialAd.
     */
    fun loadAd(context: Context, adm: String?, placementId: String?) {
        val tempExceptionMessage = "adSlotId is empty"

        placementId?.let {
            // The ad gets its listener before load is called, so that load's callbacks reach this
            // adapter. The ad is created even when the SDK is not initialized, but it is then
            // never loaded.
            try {
                // Create VungleInterstitialAd
                interstitialAd = InterstitialAd(
                    context = context,
                    placementId = it,
                    adConfig = AdConfig().apply {
                        adOrientation = 0
                    }
                ).apply {
                    // Set the AdListener
                    adListener = interstitialAdListener
                }

                // If Vungle SDK is initialized
                if (VungleAds.isInitialized()) {
                    // A non-empty adm is loaded as a bid response. Null and "" both take the
                    // waterfall branch with load(null).
                    if (!TextUtils.isEmpty(adm)) {
                        AdLogger.debug("TTMediationSDK_VUNGLE", "Vungle load interstitial bid ad, getAdm(): $adm")
                        interstitialAd?.load(adm)
                    } else {
                        AdLogger.debug("TTMediationSDK_VUNGLE", "Vungle load interstitial waterfall ad")
                        interstitialAd?.load(null)
                    }
                } else {
                    // This failure is reported synchronously, inside the loadAd call.
                    notifyInterstitialAdFailed(AdError("Vungle SDK is not initialized, loadAd"))
                    AdLogger.error("TTMediationSDK_VUNGLE", "Vungle SDK is not initialized, loadAd")
                }
            } catch (e: Exception) {
                notifyInterstitialAdFailed(AdError("Vungle exception, loadAd"))
                // The exception is reported under this ad's adNetWorkName and is not rethrown.
                ExceptionReporter.report(adNetWorkName, e)
            }
        } ?: run {
            AdLogger.error("TTMediationSDK_VUNGLE", tempExceptionMessage)
            notifyInterstitialAdFailed(AdError(tempExceptionMessage))
        }
    }

    /**
     * Initialised when the object is built, so it exists before loadAd reads it. After onDestroy
     * it is null, and an ad created by a later loadAd would have no listener.
     */
    private var interstitialAdListener: InterstitialAdListener? = object : InterstitialAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            AdLogger.info(
                "TTMediationSDK_VUNGLE", "Vungle load success callback - onAdLoaded, " +
                        "placementId: " + baseAd.placementId
            )
            // Passes this adapter as the loaded ad, so the caller can check readiness and call
            // showAd on it.
            notifyInterstitialAdLoaded(this@VungleBaseInterstitialAd)
        }

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            AdLogger.error(
                "TTMediationSDK_VUNGLE", "Vungle load fail callback - onAdFailedToLoad, " +
                        "placementId:" + baseAd.placementId +
                        ", error: " + adError.errorMessage +
                        ", errorCode: " + adError.code
            )
            // Only placementId and the message go into AdError. The Vungle error code is logged
            // above but not passed on.
            notifyInterstitialAdFailed(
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
            // Unlike a load failure, a play failure keeps the Vungle error code in the AdError.
            onInterstitialAdShowFail(AdError(adError.code, adError.errorMessage))
        }

        // Only logged. The show hook fires from onAdStart instead.
        override fun onAdImpression(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdImpression")
        }

        override fun onAdClicked(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdClicked")
            onInterstitialAdClick()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdLeftApplication")
        }

        override fun onAdStart(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdStart")
            onInterstitialAdShow()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle show callback - onAdEnd")
            // The end of playback is reported as the close event.
            onInterstitialAdClosed()
        }
    }

    /**
     * Subclass hooks: the first two receive the load outcome, and the rest receive playback events
     * from the listener.
     */
    abstract fun notifyInterstitialAdLoaded(ttBaseAd: TTBaseAd)
    abstract fun notifyInterstitialAdFailed(adError: AdError)
    abstract fun onInterstitialAdClick()
    abstract fun onInterstitialAdShow()
    abstract fun onInterstitialAdShowFail(adError: AdError)
    abstract fun onInterstitialAdClosed()

    /**
     * super runs first. The ad and listener are then released, and the flag is set last.
     */
    override fun onDestroy() {
        super.onDestroy()
        interstitialAdListener = null
        interstitialAd = null
        hasDestroyed = true
    }

    override fun hasDestroyed(): Boolean {
        return hasDestroyed
    }

    /**
     * Asks the SDK each time rather than caching a result. A missing ad counts as not ready.
     */
    override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
        return if (interstitialAd?.canPlayAd() == true) {
            // 广告是否准备就绪
            PAGAdConstant.AdIsReadyStatus.AD_IS_READY
        } else {
            PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * Plays only if canPlayAd is true; otherwise it returns with no failure callback. Exceptions
     * are logged and reported, not rethrown.
     */
    override fun showAd(activity: Activity?, map: MutableMap<TTAdConstant.GroMoreExtraKey, Any>?) {
        try {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle Interstitial prepare show ad")
            if (interstitialAd?.canPlayAd() == true) {
                AdLogger.debug("TTMediationSDK_VUNGLE", "Vungle show interstitial ad")
                interstitialAd?.play(activity)
            }
        } catch (e: Exception) {
            AdLogger.error("TTMediationSDK_VUNGLE", "Vungle show interstitial ad exception, showAd")

            ExceptionReporter.report(adNetWorkName, e)
        }
    }

    /**
     * Same check and play as showAd, on the same interstitialAd, into the given activity.
     */
    override fun showSplashAd(group: ViewGroup?, activity: Activity?) {
        try {
            AdLogger.info("TTMediationSDK_VUNGLE", "Vungle Splash-Interstitial prepare show ad")
            if (interstitialAd?.canPlayAd() == true) {
                AdLogger.debug("TTMediationSDK_VUNGLE", "Vungle show Splash-interstitial ad")
                interstitialAd?.play(activity)
            }
        } catch (e: Exception) {
            AdLogger.error("TTMediationSDK_VUNGLE", "Vungle show Splash-interstitial ad exception, showAd")

            ExceptionReporter.report(adNetWorkName, e)
        }
    }
}
