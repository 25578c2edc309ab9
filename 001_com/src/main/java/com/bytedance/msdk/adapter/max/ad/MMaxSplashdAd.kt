/*
 * Wraps an AppLovin MAX app-open ad as a TTBaseAd splash ad. loadAd creates the MaxAppOpenAd and
 * attaches the listener object. That listener reports load success or failure through the two
 * abstract notify methods, which subclasses implement. Display, click, hide and display-failure
 * events go to the adapter callback, but only when it is an ITTAdapterSplashAdListener. loadAd
 * must run before showSplashAd or isReadyStatus can report a ready ad, and onDestroy drops the MAX
 * ad again.
 */
package com.bytedance.msdk.adapter.max.ad

import logging.AdLogger
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.base.TTBaseAd
import appcontext.AppContextHolder

private const val TAG = "TTMediationSDK_MAX"

abstract class MMaxSplashdAd : TTBaseAd() {

    private var maxSplashAd: MaxAppOpenAd? = null

    /**
     * Volatile, so a thread calling hasDestroyed() sees the flag that onDestroy sets as its last
     * step.
     */
    @Volatile
    private var hasDestroyed = false

    override fun hasDestroyed(): Boolean {
        return hasDestroyed
    }

    /**
     * The cast throws for any other callback type, so every listener method checks
     * mTTAdatperCallback with `is` before calling this.
     */
    private fun degradeAdapterCallback(): ITTAdapterSplashAdListener {
        return mTTAdatperCallback as ITTAdapterSplashAdListener
    }

    /**
     * Reports not ready when no ad was created, when slotId was empty, or after onDestroy nulled
     * the field; otherwise it mirrors MAX's isReady.
     */
    override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
        maxSplashAd?.let {
            return if (it.isReady) PAGAdConstant.AdIsReadyStatus.AD_IS_READY else PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
        return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
    }

    /**
     * Subclasses get the load outcome here; on success the wrapper itself is passed, so they can
     * hand it on as the loaded ad.
     */
    abstract fun notifyMaxSplashAdLoaded(ttBaseAd: TTBaseAd)
    abstract fun notifyMaxSplashAdLoadedFailed(adError: AdError)

    /**
     * The MAX ad is destroyed and cleared before super.onDestroy, and the destroyed flag is set
     * only after both.
     */
    override fun onDestroy() {
        AdLogger.i(TAG, "MMaxRewardedAd onDestroy")
        maxSplashAd?.destroy()
        maxSplashAd = null
        super.onDestroy()
        hasDestroyed = true
    }

    /**
     * Does nothing for a null ad; creative_id is added only when MAX supplies one. It runs on load
     * and again on display, so the info follows the network that actually displayed.
     */
    private fun setSubAdnExtraInfo(maxAd: MaxAd?) {
        maxAd?.let {
            val extraInfo = HashMap<String, String>()
            val adNetworkName = it.networkName
            extraInfo["subAdnName"] = adNetworkName
            val adNetworkRitId = it.networkPlacement
            extraInfo["subAdNetworkRitId"] = adNetworkRitId
            val creativeId = it.creativeId
            if (creativeId != null) {
                extraInfo["creative_id"] = creativeId
            }
            setExtraInfo(extraInfo)
        }
    }

    private val maxSplashAdListener = object : MaxAdListener {
        override fun onAdClicked(maxAd: MaxAd) {
            AdLogger.d(TAG, "Max  callback - onAdClicked")
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                degradeAdapterCallback().onAdClicked()
            }
        }

        override fun onAdDisplayed(maxAd: MaxAd) {
            AdLogger.d(TAG, "Max  callback - onAdDisplayed, adn: " + maxAd.getNetworkName())
            setSubAdnExtraInfo(maxAd)
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                degradeAdapterCallback().onAdShow()
            }
        }

        override fun onAdHidden(maxAd: MaxAd) {
            AdLogger.d(TAG, "Max  callback - onAdHidden")
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                degradeAdapterCallback().onAdDismiss(true)
            }
        }

        override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
            AdLogger.d(
                TAG,
                "Max  callback - onAdDisplayFailed, errorMsg: " + maxError.message + ", errorCode: " + maxError.code
            )
            if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                degradeAdapterCallback().onAdShowFail(AdError(maxError.code, maxError.message))
            }
        }

        override fun onAdLoaded(maxAd: MaxAd) {
            AdLogger.d(
                TAG,
                "Max Splash load success callback - onAdLoaded, adn: " + maxAd.networkName + ", adUnitId: " + maxAd.adUnitId + ", revenue: " + maxAd.revenue + ", precision: " + maxAd.revenuePrecision
            )
            // The revenue is scaled by 1000 and then by 100, so a revenue of 0.0025 becomes 250.0.
            setCpm(maxAd.revenue * 1000 * 100)

            setSubAdnExtraInfo(maxAd)
            // The qualified this is needed because a plain this here would be the listener object.
            notifyMaxSplashAdLoaded(this@MMaxSplashdAd)
        }

        override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
            AdLogger.w(
                TAG,
                "Max load fail callback - onAdLoadFailed, adUnitId: " + adUnitId + ", errorMsg: " + maxError.message + ", errorCode: " + maxError.code
            )
            notifyMaxSplashAdLoadedFailed(AdError(maxError.code, maxError.message))
        }
    }

    fun loadAd(slotId: String, rit: String) {
        loadClientBidAd(slotId, rit)
    }

    private fun loadClientBidAd(slotId: String, ritId: String) {
        AdLogger.i(TAG, "start to load Max Splash ad - client bidding, slotId: $slotId, ritId: $ritId")
        // An empty slotId reports failure at once and creates no ad, so maxSplashAd stays null.
        if (!TextUtils.isEmpty(slotId)) {
            // Built with the application context from AppContextHolder, not with the Activity
            // passed to showSplashAd.
            maxSplashAd = MaxAppOpenAd(slotId, AppContextHolder.getContext())
            maxSplashAd!!.setListener(maxSplashAdListener)
            maxSplashAd!!.loadAd()
        } else {
            notifyMaxSplashAdLoadedFailed(AdError("load error, activity is null or slotId is null!"))
        }
    }

    /**
     * Shows only a loaded ad that MAX reports ready. A loaded but not-ready ad is skipped with no
     * callback and no log. A non-empty maxPlacement is passed through to showAd.
     */
    override fun showSplashAd(container: ViewGroup?, splashContainer: Activity?) {
        if (maxSplashAd != null) {
            if (maxSplashAd!!.isReady) {
                if (TextUtils.isEmpty(maxPlacement)) {
                    AdLogger.i(TAG, "MMaxSplash showAd without maxplacement")
                    maxSplashAd!!.showAd()
                } else {
                    AdLogger.i(TAG, "MMaxSplash showAd with palcemengt=${maxPlacement}")
                    maxSplashAd!!.showAd(maxPlacement)
                }
            }
        } else {
            AdLogger.w(TAG, "The max MMaxSplash ad wasn't ready yet")
        }
    }
}
