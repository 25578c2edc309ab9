/*
 * Wraps a Facebook interstitial as a TTBaseAd that is shown through the splash path. loadAd
 * creates the InterstitialAd for the slot, keeps the loader adapter, and starts a bid-based load
 * with the shared listener. The listener sends load success or failure to the loader adapter. It
 * forwards show, click and dismiss to the adapter callback only when that callback is a splash
 * listener. isReadyStatus and showSplashAd both check the loaded and invalidated flags on the same
 * instance, and onDestroy releases that instance on the UI thread.
 */
package com.bytedance.msdk.adapter.facebook

import logging.AdLogger
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.base.TTBaseAd
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * The outer class only groups the nested ad type.
 */
class FacebookSplashMixIntertitalLoader {
    class FacebookInterstitialAd :
        TTBaseAd() {
        private var interstitialAd: InterstitialAd? = null
        /**
         * 广告加载器适配器。该对象能使用 .
         * notifyAdLoaded(ttBaseAd:TTBaseAd) 通知广告加载成功；
         * notifyAdFailed(adError:AdError) 通知广告加载失败。
         */
        private var mLoaderAdapter: TTAbsAdLoaderAdapter? = null

        @Volatile
        private var hasDestroyed: Boolean = false
        override fun hasDestroyed(): Boolean {
            return hasDestroyed
        }
        private var interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook mix Interstitial ad displayed")
                // Events are forwarded only when the callback is a splash listener; otherwise they
                // are dropped, and the check guards the cast in degradeAdapterCallback.
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) degradeAdapterCallback().onAdShow()
            }

            override fun onAdClicked(ad: Ad) {
                AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook Interstitial ad clicked!.")
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) degradeAdapterCallback().onAdClicked()
            }

            // The impression is only logged; the display callback is what reports a show.
            override fun onLoggingImpression(ad: Ad) {
                AdLogger.debug("TTMediationSDK_FACEBOOK", "Interstitial ad impression logged!")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook  mix Interstitial ad dismissed")
                if (mTTAdatperCallback is ITTAdapterSplashAdListener) degradeAdapterCallback().onAdDismiss(true)
            }

            // Every error goes to the loader adapter as a load failure; a null Facebook error
            // becomes a default AdError.
            override fun onError(ad: Ad, adError: com.facebook.ads.AdError?) {
                AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook load error : ${adError?.errorMessage} errorcode:${adError?.errorCode}")
                if (adError != null) {
                    mLoaderAdapter?.notifyAdFailed(AdError(adError.errorCode, adError.errorMessage))
                } else mLoaderAdapter?.notifyAdFailed(AdError())
            }

            override fun onAdLoaded(ad: Ad?) {
                // A null ad is treated as a successful request with no fill.
                if (ad == null) {
                    AdLogger.debug("TTMediationSDK_FACEBOOK", "onAdLoaded Facebook load error")
                    mLoaderAdapter?.notifyAdFailed(AdError("The request was successful, but no ads were available"))
                    return
                }
                AdLogger.debug("TTMediationSDK_FACEBOOK", "onAdLoaded Facebook Interstitial ad is loaded and ready to be displayed!")
                // The wrapper itself is reported as loaded, not the Facebook Ad.
                mLoaderAdapter?.notifyAdLoaded(this@FacebookInterstitialAd)
            }


        }
        /**
         * The cast throws ClassCastException if the callback is not a splash listener, so each
         * caller checks the type first.
         */
        private fun degradeAdapterCallback(): ITTAdapterSplashAdListener = mTTAdatperCallback as ITTAdapterSplashAdListener

        override fun onDestroy() {
            hasDestroyed = true
            // The flag is set at once, while the Facebook object is destroyed later on the UI
            // thread.
            ThreadHelper.runOnUiThread {
                interstitialAd?.let {
                    it.destroy()
                    interstitialAd = null
                }
            }
            super.onDestroy()
        }

        /**
         * Example: loaded and invalidated gives AD_IS_EXPIRED; loaded and valid gives AD_IS_READY;
         * not created or not yet loaded gives AD_IS_NOT_READY.
         */
        override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
            if(interstitialAd?.isAdLoaded == true){
                if (interstitialAd!!.isAdInvalidated) {
                    return PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED
                } else {
                    return PAGAdConstant.AdIsReadyStatus.AD_IS_READY
                }
            }
            return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }

        /**
         * 展示开屏广告
         */
        override fun showSplashAd(group: ViewGroup?, activity: Activity?) {
            AdLogger.info("TTMediationSDK_FACEBOOK", "loadAd facebook ad prepare to load")
            interstitialAd?.let {
                if (it.isAdLoaded) {
                    // An invalidated ad is skipped with only a debug log; no callback is raised.
                    if (it.isAdInvalidated) {
                        AdLogger.debug("TTMediationSDK_FACEBOOK","loadAd facebook ad validate")
                        return
                    } else {
                        AdLogger.info("TTMediationSDK_FACEBOOK","loadAd facebook ad show")
                        // Showing leads to onInterstitialDisplayed and later
                        // onInterstitialDismissed on the listener.
                        interstitialAd?.show()
                    }
                }
            }

        }

        /**
         * @param context 内容上下文
         * @param bidResponse 竞价数据，传给 withBid
         * @param spaceId 广告位 id
         * @param customLoaderAdapter 广告加载器适配器
         */
        fun loadAd(
            context: Context?,
            bidResponse: String?,
            spaceId: String,
            customLoaderAdapter: TTAbsAdLoaderAdapter
        ) {
            // Each call creates a new Facebook ad object, which isReadyStatus and showSplashAd
            // then query.
            interstitialAd = InterstitialAd(context, spaceId)
            // The adapter is stored before the load starts, so listener callbacks can report
            // through it.
            mLoaderAdapter = customLoaderAdapter
            interstitialAd?.loadAd(
                interstitialAd!!.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .withBid(bidResponse)
                    .build()
            )
            // The request only starts here; the result arrives later through
            // interstitialAdListener.
            AdLogger.info("TTMediationSDK_FACEBOOK", "loadAd facebook mix  interstitialAd  as start to load getAdSlotId()： $spaceId")
        }
    }
}
