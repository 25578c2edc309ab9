/*
 * Wraps AppLovin banner ads so the mediation layer can load and show them as banners. loadAd
 * checks the slot and keeps the context. It then builds an inner ApplovinBannerAd on the UI
 * thread, which creates an AppLovinAdView sized from the slot's banner size, attaches load,
 * display and click listeners, and requests an ad. Load outcomes go to the outer adapter's
 * notifyAdLoaded and notifyAdFailed. Shows, clicks and hides go to the ad's own callback when it
 * is a banner listener. The inner ad owns the view: onDestroy releases it on the UI thread, and
 * hasDestroyed reports whether the view is null.
 */
package com.bytedance.msdk.adapter.applovin

import logging.AdLogger
import android.content.Context
import android.view.View
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.bytedance.msdk.adapter.ad.PAGBannerBaseAdapter
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.base.TTBaseAd

class ApplovinBannerAdapter : PAGBannerBaseAdapter() {
    /**
     * Context passed to loadAd and kept so the UI-thread load can build the AppLovinAdView; it
     * stays null if the slot check fails.
     */
    private var mContext: Context? = null

    /**
     * Reads the SDK's version constant, falling back to "0.0" if that access throws.
     */
    override fun getSdkVersion(): String {
        return try {
            AppLovinSdk.VERSION
        } catch (unused: java.lang.Exception) {
            "0.0"
        }
    }

    /**
     * super.loadAd runs before mGMAdSlotBanner is checked. A null slot reports failure and no view
     * is created; otherwise the view is built and loaded on the UI thread through
     * AppLovinSdkUtils.
     */
    override fun loadAd(context: Context?, map: MutableMap<String, Any?>?) {
        super.loadAd(context, map)
        AdLogger.w("TTMediationSDK_APPLOVIN", "prepare to load applovin baner ad")
        if (mGMAdSlotBanner == null) {
            AdLogger.i("TTMediationSDK_APPLOVIN", "load applovin error")
            notifyLoadFailBecauseGMAdSlotIsNull()
            return
        }
        mContext = context
        AdLogger.i("TTMediationSDK_APPLOVIN", "start load applovin ")
        AppLovinSdkUtils.runOnUiThread(Runnable { ApplovinBannerAd().load() })
    }

    inner class ApplovinBannerAd : TTBaseAd() {
        /**
         * Set by getAdSize while the view is constructed, then handed to setAspectRatio once an ad
         * arrives: 7.0 for BANNER and 1.2 for MREC.
         */
        var aspectRatio: Float = 0F
        var adView: AppLovinAdView? = null

        /**
         * Returns the ad's callback only when it is a banner listener; otherwise it returns null,
         * so show, click and close events are silently dropped.
         */
        private fun degradeAdapterCallback(): ITTAdapterBannerAdListener? {
            val callback = mTTAdatperCallback
            return if (callback is ITTAdapterBannerAdListener) callback else null
        }

        /**
         * View teardown is posted to the UI thread, so super.onDestroy runs first and adView is
         * cleared only when the posted block runs.
         */
        override fun onDestroy() {
            ThreadHelper.getUiThreadHandler().post(Runnable {
                adView?.let {
                    it.destroy()
                    adView = null
                }
            })
            super.onDestroy()
        }

        fun load() {
            AdLogger.d(
                "TTMediationSDK_APPLOVIN",
                "load applovin bannerSize:" + (mGMAdSlotBanner.bannerSize)
            )
            // Calling getAdSize here also sets aspectRatio, which adReceived reads later, so the
            // size must be resolved before any ad can arrive.
            adView = AppLovinAdView(
                getAdSize(mGMAdSlotBanner.bannerSize),
                this@ApplovinBannerAdapter.adSlotId,
                mContext
            )

            adView?.setAdLoadListener(object : AppLovinAdLoadListener {
                override fun adReceived(ad: AppLovinAd) {
                    setAspectRatio(aspectRatio)
                    AdLogger.i(
                        "TTMediationSDK_APPLOVIN",
                        "banner ad onAdLoaded() success: slotId: ${this@ApplovinBannerAdapter.adSlotId}"
                    )
                    this@ApplovinBannerAdapter.notifyAdLoaded(this@ApplovinBannerAd)
                }

                override fun failedToReceiveAd(errorCode: Int) {
                    AdLogger.i("TTMediationSDK_APPLOVIN", " banner error code:" + errorCode)
                    // Failures carry AppLovin's numeric error code with an empty message.
                    this@ApplovinBannerAdapter.notifyAdFailed(AdError(errorCode, ""))
                }
            })

            adView?.setAdDisplayListener(object : com.applovin.sdk.AppLovinAdDisplayListener {
                override fun adDisplayed(ad: AppLovinAd?) {
                    AdLogger.d("TTMediationSDK_APPLOVIN", " banner adDisplayed")
                }

                override fun adHidden(ad: AppLovinAd?) {
                    AdLogger.d("TTMediationSDK_APPLOVIN", " banner adHidden")
                    // Hiding the banner is reported to the listener as a close.
                    degradeAdapterCallback()?.onAdClosed()
                }
            })

            adView?.setAdClickListener(object : AppLovinAdClickListener {
                override fun adClicked(ad: AppLovinAd?) {
                    AdLogger.d("TTMediationSDK_APPLOVIN", "banner ad click")
                    degradeAdapterCallback()?.onAdClicked()
                }
            })
            // Starts the request; the result comes back through the load listener set above.
            adView?.loadNextAd()
        }

        /**
         * Every call reports a show to the callback before returning the view, which is null
         * before load and after destroy.
         */
        override fun getAdView(): View? {
            AdLogger.d("TTMediationSDK_APPLOVIN", " banner getAdView")
            degradeAdapterCallback()?.onAdShow()
            return adView
        }

        /**
         * True before load has created a view and again after onDestroy's posted block has cleared
         * it.
         */
        override fun hasDestroyed(): Boolean {
            return adView == null
        }

        /**
         * Example: size 1 or 2 gives BANNER with ratio 7.0; size 3 or any other value, including
         * 0, gives MREC with ratio 1.2.
         */
        private fun getAdSize(bannerSize: Int): AppLovinAdSize {
            var adSize: AppLovinAdSize
            when (bannerSize) {
                1, 2 -> {
                    aspectRatio = 7.0F
                    AdLogger.d(
                        "TTMediationSDK_APPLOVIN",
                        "banner BANNER_320_50---AppLovinAdSize.BANNER"
                    )
                    adSize = AppLovinAdSize.BANNER
                }

                3 -> {
                    aspectRatio = 1.2F
                    AdLogger.d(
                        "TTMediationSDK_APPLOVIN",
                        "banner BANNER_300_250---AppLovinAdSize.MREC"
                    )
                    adSize = AppLovinAdSize.MREC
                }

                else -> {
                    aspectRatio = 1.2F
                    AdLogger.d(
                        "TTMediationSDK_APPLOVIN",
                        "banner BANNER_300_250---AppLovinAdSize.MREC"
                    )
                    adSize = AppLovinAdSize.MREC
                }
            }
            return adSize
        }
    }

    override fun getAdNetWorkName(): String {
        return "applovin"
    }

    /**
     * Releases nothing; the view is freed in ApplovinBannerAd.onDestroy.
     */
    override fun destroy() {
        //Do nothing
    }
}
