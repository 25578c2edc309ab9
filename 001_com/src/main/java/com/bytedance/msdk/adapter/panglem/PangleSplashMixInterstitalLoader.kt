/*
 * Adapts Pangle interstitial and app-open ads to the mediation layer's splash slot, with one
 * nested ad class for each. Each class first initializes the SDK through PanglemInitializer and
 * only then asks the SDK to load. On success it keeps the SDK ad object, reads a client-bidding
 * price into cpm when asked, attaches revenue info and reports the ad to the loader adapter.
 * Showing installs an interaction callback that forwards show, show-failure, click and dismiss
 * events to the splash listener, then shows the ad with the placement passed as "scenario". Win
 * and loss bidding results go to the SDK at most once per ad, and onDestroy drops the SDK object,
 * after which hasDestroyed returns true.
 */
package com.bytedance.msdk.adapter.panglem

import logging.AdLogger
import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter
import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.sdk.openadsdk.api.PAGMInitSuccessModel
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

class PangleSplashMixInterstitalLoader {

    companion object {
        /**
         * Both ad classes pass this reason to the SDK's loss call whenever the lose notification
         * reports a price.
         */
        const val PANGLE_CLIENT_BIDDING_LOSS_REASON_LOW_PRICE = "The bid lost the auction because the bid price was not high enough."
    }

    /**
     * Interstitial ad shown in a splash slot; mPagInterstitialAd stays null until a load succeeds
     * and becomes null again after onDestroy.
     */
    class PangleInterstitialAd : TTBaseAd(){
        var mPagInterstitialAd: PAGInterstitialAd? = null
        /**
         * The win and lose notifications share this flag, so only the first of them has any effect
         * and every later call returns at once.
         */
        private var hasClientBiddingNotified = false

        override fun hasDestroyed(): Boolean {
            // Also true before any load has succeeded, because the field starts out null.
            return mPagInterstitialAd == null
        }

        /**
         * Unchecked cast that throws if the callback is some other listener type; every caller
         * checks the type with `is` before calling it.
         */
        private fun degradeAdapterCallback(): ITTAdapterSplashAdListener {
            return mTTAdatperCallback as ITTAdapterSplashAdListener
        }

        override fun onDestroy() {
            if (mPagInterstitialAd != null) {
                // The interaction callback is cleared before the reference is dropped, so the SDK
                // can no longer deliver events to this wrapper.
                mPagInterstitialAd!!.setAdInteractionCallback(null)
                mPagInterstitialAd = null
            }
        }

        override fun getMediaExtraInfo(): Map<String, Any> {
            // When no SDK ad is held, the base class's extra info is returned instead.
            return if (mPagInterstitialAd != null) mPagInterstitialAd!!.mediaExtraInfo else super<TTBaseAd>.mediaExtraInfo
        }

        override fun clientBiddingWinNotify(extraInfo: Map<String, String?>?) {
            // The flag is set before the map is parsed, so a missing or unparsable price still
            // uses up the single notification.
            if (hasClientBiddingNotified) return
            hasClientBiddingNotified = true


            extraInfo?.let {
                try {
                    // The price is divided by 100 before it goes to the SDK, the reverse of the
                    // ×100 applied to cpm at load. For example "250" becomes win(2.5). A
                    // non-numeric string throws, the catch swallows it, and nothing is reported.
                    val auctionBidToWin = it["client_bidding_auction_bid_to_win"]
                    if (auctionBidToWin != null) {
                        val auctionBidToWinCastDouble = auctionBidToWin.toDouble()
                        mPagInterstitialAd?.win(auctionBidToWinCastDouble / 100)
                        AdLogger.i("TTMediationSDK_PANGLE", "clientbidingWinNotify auctionBidToWin：${auctionBidToWinCastDouble/100}")
                    }
                } catch (e: Exception) {
                }
            }
        }


        override fun clientBiddingLoseNotify(extraInfo: Map<String, String?>?) {
            if (hasClientBiddingNotified) return
            hasClientBiddingNotified = true

            extraInfo?.let {
                try {
                    // If no auction price is present, no loss is reported at all.
                    val auctionPrice = it["client_bidding_auction_price"]
                    if (auctionPrice != null) {
                        val auctionPriceCastDouble = auctionPrice.toDouble()
                        // If the winning bidder is absent, the SDK receives an empty string in its
                        // place.
                        val winBidder = it["client_bidding_win_bidder"] ?: ""

                        // Same scaling as the win path. For example, a price of "180" with bidder
                        // "x" becomes loss(1.8, low-price reason, "x").
                        mPagInterstitialAd?.loss(auctionPriceCastDouble / 100,PANGLE_CLIENT_BIDDING_LOSS_REASON_LOW_PRICE,winBidder)
                        AdLogger.i("TTMediationSDK_PANGLE", "clientbidingLoseNotify auctionPrice：${auctionPriceCastDouble/100} winBidder:$winBidder")
                    }
                } catch (e: Exception) {
                }
            }

        }

        /**
         * The interstitial path needs only a loaded ad; viewGroup is ignored and activity goes to
         * show as it is, even when null.
         */
        override fun showSplashAd(viewGroup: ViewGroup?, activity: Activity?){
            if (mPagInterstitialAd != null) {
                mPagInterstitialAd?.setAdInteractionCallback(object : PAGInterstitialAdInteractionCallback {
                    override fun onAdShowed() {
                        mPagInterstitialAd!!.apply {
                            // Revenue info is attached again at show time with the flag true; the
                            // load path passes false.
                            PanglemAdapterConfiguration.setSubAdnExtraInfo(this@PangleInterstitialAd, pagRevenueInfo, true)
                        }
                        // Events are dropped when the callback isn't a splash listener; each
                        // handler below applies the same check.
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            degradeAdapterCallback().onAdShow()
                        }
                    }

                    override fun onAdShowFailed(pagErrorModel: PAGErrorModel) {
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            degradeAdapterCallback().onAdShowFail(
                                AdError(
                                    pagErrorModel.errorCode,
                                    pagErrorModel.errorMessage
                                )
                            )
                        }
                    }

                    override fun onAdClicked() {
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            degradeAdapterCallback().onAdClicked()
                        }
                    }

                    override fun onAdDismissed() {
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            // Dismissal is always reported with true.
                            degradeAdapterCallback().onAdDismiss(true)
                        }
                    }
                })

                val reqInfo = mutableMapOf<String, Any>()
                // maxPlacement comes from the base ad and is sent to the SDK as the "scenario"
                // value.
                reqInfo["scenario"] = maxPlacement

                mPagInterstitialAd?.show(activity, reqInfo)
            }
        }

        /**
         * Each outcome ends in notifyAdLoaded or notifyAdFailed on loaderAdapter: init failure,
         * SDK load error, a null ad, or success. The load request is issued only from inside the
         * init success callback.
         */
        fun loadAd(appId:String?,slotId: String,loaderAdapter: TTAbsAdLoaderAdapter,isClientBidding:Boolean) {
            val adRequest = PAGInterstitialRequest()
            adRequest.setAdString(appId)

            PanglemInitializer.getInstance().initialize(object : PAGMSdk.PAGMInitCallback {
                override fun success(model: PAGMInitSuccessModel) {

                    PAGInterstitialAd.loadAd(slotId, adRequest, object : PAGInterstitialAdLoadListener {
                        override fun onAdLoaded(pagInterstitialAd: PAGInterstitialAd?) {
                            // A successful callback that carries no ad is reported as no fill.
                            if (pagInterstitialAd == null) {
                                AdLogger.i("TTMediationSDK_PANGLE", "onAdLoaded splash mix interstitial pangle load error ad == null ")
                                loaderAdapter.notifyAdFailed(AdError("The request was successful, but no ads were available"))
                            } else {
                                AdLogger.i("TTMediationSDK_PANGLE", "onAdLoaded splash mix interstitial pangle load ad success")
                                this@PangleInterstitialAd.mPagInterstitialAd = pagInterstitialAd

                                // Only client-bidding loads take their price from the SDK. For
                                // example, a winEcpm cpm of 1.5 sets cpm to 150.0, the scale that
                                // the win and lose notifications divide back by 100.
                                if (isClientBidding){
                                    mPagInterstitialAd!!.pagRevenueInfo?.let {revenueInfo->
                                        revenueInfo.winEcpm?.let {
                                            cpm = it.cpm.toDouble() * 100
                                        }
                                    }
                                }

                                mPagInterstitialAd!!.apply {
                                    PanglemAdapterConfiguration.setSubAdnExtraInfo(this@PangleInterstitialAd, pagRevenueInfo, false)
                                }
                                // The ad object, cpm and revenue info are all set before loaded is
                                // reported, so listeners see them in place.
                                loaderAdapter.notifyAdLoaded(this@PangleInterstitialAd)
                            }
                        }

                        override fun onError(code: Int, message: String) {
                            // The SDK's own code and message are passed through unchanged.
                            loaderAdapter.notifyAdFailed(AdError(code, message))
                            AdLogger.i("TTMediationSDK_PANGLE","onAdLoaded splash mix interstitial pangle ad error:$message" + "errorcode : $code")
                        }
                    })
                }

                override fun fail(error: PAGErrorModel) {
                    // Init failures are always reported as code 1 with a fixed message; the SDK's
                    // error model isn't forwarded.
                    loaderAdapter.notifyAdFailed(AdError(1, "init fail"))
                }
            })
        }
    }

    /**
     * App-open ad shown in a splash slot; its lifecycle and bidding handling mirror
     * PangleInterstitialAd, with different load and show preconditions.
     */
    class PangleSplashAd : TTBaseAd(){
        var mPagAppOpenAd: PAGAppOpenAd? = null
        private var hasClientBiddingNotified = false

        override fun hasDestroyed(): Boolean {
            return mPagAppOpenAd == null
        }

        private fun degradeAdapterCallback(): ITTAdapterSplashAdListener {
            return mTTAdatperCallback as ITTAdapterSplashAdListener
        }

        override fun onDestroy() {
            if (mPagAppOpenAd != null) {
                mPagAppOpenAd!!.setAdInteractionCallback(null)
                mPagAppOpenAd = null
            }
        }

        override fun clientBiddingWinNotify(extraInfo: Map<String, String?>?) {
            if (hasClientBiddingNotified) return
            hasClientBiddingNotified = true

            extraInfo?.let {
                try {
                    val auctionBidToWin = it["client_bidding_auction_bid_to_win"]
                    if (auctionBidToWin != null) {
                        val auctionBidToWinCastDouble = auctionBidToWin.toDouble()
                        mPagAppOpenAd?.win(auctionBidToWinCastDouble / 100)
                        AdLogger.i("TTMediationSDK_PANGLE", "clientbidingWinNotify auctionBidToWin：${auctionBidToWinCastDouble/100}")
                    }
                } catch (e: Exception) {
                }
            }
        }


        override fun clientBiddingLoseNotify(extraInfo: Map<String, String?>?) {
            if (hasClientBiddingNotified) return
            hasClientBiddingNotified = true

            extraInfo?.let {
                try {
                    val auctionPrice = it["client_bidding_auction_price"]
                    if (auctionPrice != null) {
                        val auctionPriceCastDouble = auctionPrice.toDouble()
                        val winBidder = it["client_bidding_win_bidder"] ?: ""
                        mPagAppOpenAd?.loss(auctionPriceCastDouble / 100,PANGLE_CLIENT_BIDDING_LOSS_REASON_LOW_PRICE,winBidder)
                        AdLogger.i("TTMediationSDK_PANGLE", "clientbidingLoseNotify auctionPrice：${auctionPriceCastDouble/100} winBidder:$winBidder")
                    }
                } catch (e: Exception) {
                }
            }
        }

        override fun showSplashAd(viewGroup: ViewGroup?, activity: Activity?){
            // Unlike the interstitial, this path does nothing unless a view group is supplied,
            // although the view group isn't otherwise used.
            if (mPagAppOpenAd != null && viewGroup != null) {
                mPagAppOpenAd?.setAdInteractionCallback(object : PAGAppOpenAdInteractionCallback {
                    override fun onAdShowed() {
                        mPagAppOpenAd!!.apply {
                            // Here too, show time passes true where the load path passes false.
                            PanglemAdapterConfiguration.setSubAdnExtraInfo(this@PangleSplashAd, pagRevenueInfo, true)
                        }
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            degradeAdapterCallback().onAdShow()
                        }
                    }

                    override fun onAdShowFailed(pagErrorModel: PAGErrorModel) {
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            degradeAdapterCallback().onAdShowFail(
                                AdError(
                                    pagErrorModel.errorCode,
                                    pagErrorModel.errorMessage
                                )
                            )
                        }
                    }

                    override fun onAdClicked() {
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            degradeAdapterCallback().onAdClicked()
                        }
                    }

                    override fun onAdDismissed() {
                        if (mTTAdatperCallback is ITTAdapterSplashAdListener) {
                            // As in the interstitial path, dismissal is reported with true.
                            degradeAdapterCallback().onAdDismiss(true)
                        }
                    }

                })

                val reqInfo = mutableMapOf<String, Any>()
                reqInfo["scenario"] = maxPlacement

                // The ad is shown with the given activity, or with null when none was passed.
                if (activity != null) {
                    mPagAppOpenAd?.show(activity,reqInfo)
                } else {
                    mPagAppOpenAd?.show(null, reqInfo)
                }
            }
        }

        /**
         * mFetchDelay becomes the request timeout. A null codeId fails at once, before the SDK is
         * initialized.
         */
        fun loadAd(mFetchDelay:Int,codeId:String?, appId:String?,loaderAdapter: TTAbsAdLoaderAdapter,isClientBidding:Boolean) {
            if (codeId == null) {
                AdLogger.w("TTMediationSDK_PANGLE", "splash ad sub ad type is not support")
                loaderAdapter.notifyAdFailed(AdError("ad sub ad type is not support"))
                return
            }

            val adRequest = PAGAppOpenRequest()
            adRequest.setTimeout(mFetchDelay)
            // The ad string is set only when appId is non-null.
            appId?.let {
                adRequest.setAdString(appId)
            }

            PanglemInitializer.getInstance().initialize(object : PAGMSdk.PAGMInitCallback {
                override fun success(model: PAGMInitSuccessModel) {
                    PAGAppOpenAd.loadAd(codeId, adRequest, object : PAGAppOpenAdLoadListener {
                        override fun onAdLoaded(pagAppOpenAd: PAGAppOpenAd?) {
                            // A null ad counts as no fill, and the early return keeps the previous
                            // field value.
                            if (pagAppOpenAd == null) {
                                loaderAdapter.notifyAdFailed(AdError("The request was successful, but no ads were available"))
                                return
                            }
                            this@PangleSplashAd.mPagAppOpenAd = pagAppOpenAd
                            AdLogger.i("TTMediationSDK_PANGLE", "onAdLoaded splash is splash pangle load ad success")
                            // Uses the same ×100 cpm scaling as the interstitial load.
                            if (isClientBidding){
                                mPagAppOpenAd!!.pagRevenueInfo?.let {revenueInfo->
                                    revenueInfo.winEcpm?.let {
                                        cpm = it.cpm.toDouble() * 100
                                    }
                                }
                            }

                            mPagAppOpenAd!!.apply {
                                PanglemAdapterConfiguration.setSubAdnExtraInfo(this@PangleSplashAd, pagRevenueInfo, false)
                            }
                            // Loaded is reported only after the ad reference, cpm and revenue info
                            // have all been set.
                            loaderAdapter.notifyAdLoaded(this@PangleSplashAd)
                        }

                        override fun onError(code: Int, message: String) {
                            AdLogger.i("TTMediationSDK_PANGLE", "onAdLoaded splash is splash pangle load ad error")
                            // The SDK's code and message are forwarded; the log line leaves out
                            // the message.
                            loaderAdapter.notifyAdFailed(AdError(code, message))
                        }
                    })
                }

                override fun fail(error: PAGErrorModel) {
                    // Matches the interstitial path: code 1, a fixed message, and the SDK's error
                    // model is dropped.
                    loaderAdapter.notifyAdFailed(AdError(1, "init fail"))
                }
            })
        }
    }
}
