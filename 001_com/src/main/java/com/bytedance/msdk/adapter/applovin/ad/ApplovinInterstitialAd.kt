/*
 * Adapts an AppLovin interstitial to the TTBaseAd interface. loadAd saves the context, sets muting
 * on the SDK, and requests the next ad for the zone. On success it stores the AppLovinAd and
 * reports it through notifyInterstitialAdLoaded; on failure it reports through
 * notifyInterstitialAdFailed. Each show call builds a dialog, attaches the three listeners and
 * renders the stored ad, so loadAd must succeed first. Display, hide and click events go to
 * abstract hooks that subclasses implement.
 */
package com.bytedance.msdk.adapter.applovin.ad

import logging.AdLogger
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.applovin.sdk.AppLovinSdk
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.TTAdConstant
import com.bytedance.msdk.base.TTBaseAd

abstract class ApplovinInterstitialAd : TTBaseAd() {
    /**
     * Created by each show call rather than at load, and cleared by onDestroy.
     */
    private var interstitialAd: AppLovinInterstitialAdDialog? = null
    /**
     * Set by adReceived; the show methods render only when this is non-null.
     */
    private var mAppLovinAd: AppLovinAd? = null
    /**
     * Captured in loadAd and reused by the show methods to get the SDK instance and build the
     * dialog.
     */
    private var mContext: Context? = null
    @Volatile
    private var hasDestroyed: Boolean = false
    /**
     * Maps adDisplayed to interstitialAdShow and adHidden to interstitialAdClose.
     */
    private var mDisplayListener : AppLovinAdDisplayListener = object : AppLovinAdDisplayListener{
        override fun adDisplayed(ad: AppLovinAd) {
            AdLogger.info("TTMediationSDK_APPLOVIN", "showAd applovin ad success")
            interstitialAdShow()
        }

        override fun adHidden(ad: AppLovinAd) {
            AdLogger.info("TTMediationSDK_APPLOVIN", "applovin ad adHidden/close ")
            interstitialAdClose()
        }

    }
    private var mClickListener : AppLovinAdClickListener = object : AppLovinAdClickListener {
        override fun adClicked(ad: AppLovinAd?) {
            AdLogger.info("TTMediationSDK_APPLOVIN", "applovin ad click")
            interstitialAdClicked()
        }
    }
    private var mPlaybackListener : AppLovinAdVideoPlaybackListener = object : AppLovinAdVideoPlaybackListener {
        override fun videoPlaybackBegan(ad: AppLovinAd?) {
        }

        override fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean) {
        }
    }

    /**
     * Subclasses decide where the load result and the display, close and click events are sent.
     */
    abstract fun notifyInterstitialAdLoaded(ttBaseAd: TTBaseAd)
    abstract fun notifyInterstitialAdFailed(adError : AdError)
    abstract fun interstitialAdShow()
    abstract fun interstitialAdClose()
    abstract fun interstitialAdClicked()

    override fun hasDestroyed(): Boolean {
        return hasDestroyed
    }

    override fun onDestroy() {
        // Set before the posted UI-thread cleanup runs, so hasDestroyed already returns true while
        // the listeners may still be attached.
        hasDestroyed = true
        ThreadHelper.runOnUiThread {
            interstitialAd?.let {
                // Detaching the listeners stops later SDK callbacks from reaching the abstract
                // hooks after destroy.
                it.setAdDisplayListener(null)
                it.setAdClickListener(null)
                it.setAdVideoPlaybackListener(null)
                //销毁 AppLovinInterstitialAdDialog
                interstitialAd = null
                // Cleared inside the let, so the loaded ad is reset only if a show call created a
                // dialog.
                mAppLovinAd = null
            }
        }
        super.onDestroy()
    }

    override fun showAd(activity: Activity?, map: MutableMap<TTAdConstant.GroMoreExtraKey, Any>?) {
        AdLogger.info("TTMediationSDK_APPLOVIN", "showAd applovin ad")
        // Each call builds a new dialog from the context saved by loadAd and replaces any earlier
        // reference.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext)
        interstitialAd?.setAdDisplayListener(mDisplayListener)
        interstitialAd?.setAdClickListener(mClickListener)
        interstitialAd?.setAdVideoPlaybackListener(mPlaybackListener)
        // If no ad has loaded yet, the dialog is created and wired but nothing is rendered.
        mAppLovinAd?.let { interstitialAd?.showAndRender(it) }

    }

    /**
     * Follows the same path as showAd; group and activity are not used, because the dialog is
     * built from the stored context.
     */
    override fun showSplashAd(group: ViewGroup?, activity: Activity?) {
        AdLogger.info("TTMediationSDK_APPLOVIN", "showSplash-interstitialAd applovin ad")
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(mContext), mContext)
        interstitialAd?.setAdDisplayListener(mDisplayListener)
        interstitialAd?.setAdClickListener(mClickListener)
        interstitialAd?.setAdVideoPlaybackListener(mPlaybackListener)
        mAppLovinAd?.let { interstitialAd?.showAndRender(it) }
    }

    fun loadAd(mContext: Context?,
               adUnitId: String?,
               muted: Boolean) {
        AdLogger.info("TTMediationSDK_APPLOVIN", "start to load applovin ad slotId: $adUnitId")
        this.mContext = mContext
        // Muting is set on the SDK instance for this context before the request, so it applies
        // beyond this one ad.
        AppLovinSdk.getInstance(mContext).settings.setMuted(muted)
        AppLovinSdk.getInstance(mContext).adService.loadNextAdForZoneId(adUnitId,
            object : AppLovinAdLoadListener {
                override fun adReceived(ad: AppLovinAd) {
                    AdLogger.info("TTMediationSDK_APPLOVIN", "adReceived applovin ad success")
                    // The ad is stored before the loaded notification, so a show triggered by that
                    // notification finds it.
                    mAppLovinAd = ad
                    notifyInterstitialAdLoaded(this@ApplovinInterstitialAd)
                }

                override fun failedToReceiveAd(errorCode: Int) {
                    AdLogger.error("TTMediationSDK_APPLOVIN", "adReceived applovin ad fail errorcode: $errorCode")
                    // The AppLovin error code is passed into AdError unchanged.
                    notifyInterstitialAdFailed(AdError(errorCode))
                }

            })
    }
}
