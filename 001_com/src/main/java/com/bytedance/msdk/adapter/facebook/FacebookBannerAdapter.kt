/*
 * Adapts the Facebook Audience Network SDK to the mediation banner slot. loadAd reads the
 * "tt_ad_sub_type" extra and hands the request to one of three inner ad classes: an AdView banner,
 * a NativeAd drawn into the caller's layout, or a native-banner subclass. Each inner class owns
 * its Facebook object and loads it with the getAdm() bid. It turns the SDK's load and error
 * callbacks into notifyAdLoaded or notifyAdFailed on this adapter, and clicks and impressions into
 * the banner listener. loadAd must run first, since it stores the context the inner classes read.
 */
package com.bytedance.msdk.adapter.facebook

import logging.AdLogger
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.msdk.adapter.ad.PAGBannerBaseAdapter
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.adapter.util.TTLogUtil
import com.bytedance.msdk.api.format.TTMediaView
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder
import com.bytedance.msdk.base.TTBaseAd
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.internal.api.AdComponentFrameLayout

/**
 * facebook横幅广告
 */
class FacebookBannerAdapter : PAGBannerBaseAdapter() {

    private var aspectRatio: Float = 0f
    /**
     * Set by loadAd and read by FaceBookBannerAd and FaceBookNativeBannerAd when they build their
     * SDK objects, so it is null until loadAd has run.
     */
    private var mContext: Context? = null

    /**
     * Routes by sub type: the value 4 builds a FaceBookNativeAd, 12 builds a
     * FaceBookNativeBannerAd, and anything else, including a missing extra, loads a plain AdView
     * banner.
     */
    override fun loadAd(context: Context?, localExtra: Map<String, Any>?) {
        super.loadAd(context, localExtra)
        mContext = context
        AdLogger.d("TTMediationSDK_FACEBOOK", "Facebook banner prepare load ad, slotId: ${getAdSlotId()}")

        // Without the banner slot there is no bannerSize to size the AdView, so the request fails
        // at once instead of loading.
        if (mGMAdSlotBanner != null) {
            // The extra may arrive as a number or a string, so it is compared through
            // toString().toInt(); for example "12" and 12 both reach the native-banner branch.
            val adSubType = localExtra?.get("tt_ad_sub_type")
            try {
                if (adSubType != null && adSubType.toString().toInt() == 4) { //横幅混出原生
                    AdLogger.d("TTMediationSDK_FACEBOOK", "Facebook banner loadAd, subAdType: banner mix native -> native")
                    FaceBookNativeAd().load(mContext, getAdSlotId())
                    return
                } else if (adSubType != null && adSubType.toString().toInt() == 12) { //横幅混出原生横幅
                    AdLogger.d("TTMediationSDK_FACEBOOK", "Facebook banner loadAd, subAdType: banner mix native banner")
                    FaceBookNativeBannerAd().loadAd(mContext, getAdSlotId(), getAdm(), adapterRit)
                    return
                }
            } catch (e: NumberFormatException) {
                // A non-numeric sub type such as "abc" lands here, and control falls through to
                // the plain banner load below instead of failing the request.
                AdLogger.e("TTMediationSDK_FACEBOOK", "native loadAd NumberFormatException", e)
            }
            AdLogger.d("TTMediationSDK_FACEBOOK", "Facebook banner loadAd, subAdType: banner mix native -> banner")
            FaceBookBannerAd().load()
        } else {
            notifyLoadFailBecauseGMAdSlotIsNull()
        }
    }


    /**
     * Wraps a Facebook AdView as the loaded ad; the view itself is what the mediation layer shows,
     * through getAdView.
     */
    inner class FaceBookBannerAd : TTBaseAd() {

        /**
         * Created in load and cleared only by the UI-thread task posted from onDestroy, so its
         * nullness doubles as the destroyed flag.
         */
        var mAdView: AdView? = null
        /**
         * Filled by getAdSize while the AdView is built, then passed to setAspectRatio once the ad
         * loads, so it always matches the requested size.
         */
        @JvmField
        var aspectRatio: Float = 0f

        override fun hasDestroyed(): Boolean {
            return mAdView == null
        }

        override fun getAdView(): View? {
            return mAdView
        }

        /**
         * Click and show events are only forwarded when the adapter callback is the banner
         * listener type; with any other callback they are dropped silently.
         */
        private fun degradeAdapterCallback(): ITTAdapterBannerAdListener? {
            return if (mTTAdatperCallback is ITTAdapterBannerAdListener) mTTAdatperCallback as ITTAdapterBannerAdListener
            else null
        }

        /**
         * The order matters: getAdSize runs inside the AdView constructor call and sets
         * aspectRatio before any onAdLoaded callback can read it.
         */
        fun load() {
            AdLogger.d("TTMediationSDK_FACEBOOK", "load facebook bannerSize:${mGMAdSlotBanner.bannerSize}")
            mAdView = AdView(this@FacebookBannerAdapter.mContext, this@FacebookBannerAdapter.getAdSlotId(), getAdSize(mGMAdSlotBanner.bannerSize))
            // The bid string from getAdm() is attached to the load config, and the anonymous
            // listener maps each SDK event to the mediation callbacks.
            val loadAdConfig = mAdView?.buildLoadAdConfig()?.withBid(this@FacebookBannerAdapter.getAdm())?.withAdListener(object : AbstractAdListener() {
                override fun onAdClicked(ad: Ad) {
                    AdLogger.d("TTMediationSDK_FACEBOOK", "facebook adType : banner onAdClick()")
                    degradeAdapterCallback()?.onAdClicked()
                }

                override fun onLoggingImpression(ad: Ad) {
                    AdLogger.d("TTMediationSDK_FACEBOOK", "facebook adType : banner onAdShow()")
                    degradeAdapterCallback()?.onAdShow()
                }

                override fun onAdLoaded(ad: Ad) {
                    // This is the inner aspectRatio field, the one getAdSize set during load, not
                    // the outer adapter's field of the same name.
                    setAspectRatio(aspectRatio)
                    AdLogger.w("TTMediationSDK_FACEBOOK", "facebook adType : banner ad onAdLoaded() success: slotId: ${this@FacebookBannerAdapter.getAdSlotId()}")
                    this@FacebookBannerAdapter.notifyAdLoaded(this@FaceBookBannerAd)
                }

                override fun onError(ad: Ad, adError: com.facebook.ads.AdError) {
                    AdLogger.w("TTMediationSDK_FACEBOOK", "facebook adType : banner native_banner onError()")
                    AdLogger.w("TTMediationSDK_FACEBOOK", "facebook adType : banner error code:" + adError.errorCode + "  msg:" + adError.errorMessage)
                    // The Facebook error code and message are copied unchanged into the mediation
                    // AdError.
                    this@FacebookBannerAdapter.notifyAdFailed(com.bytedance.msdk.api.AdError(adError.errorCode, adError.errorMessage))
                }
            })?.build()
            mAdView?.loadAd(loadAdConfig)
        }

        /**
         * The SDK view is destroyed on the UI thread, so hasDestroyed still reports false until
         * the posted task has run, even though super.onDestroy is called at once.
         */
        override fun onDestroy() {
            ThreadHelper.getUiThreadHandler().post {
                if (mAdView != null) {
                    mAdView?.destroy()
                }
                mAdView = null
            }
            super.onDestroy()
        }

        /**
         * Maps the slot's bannerSize to a Facebook AdSize and records the width-to-height ratio.
         * For example, 2 gives BANNER_HEIGHT_90 and a ratio of 320/90, about 3.56.
         */
        private fun getAdSize(bannerSize: Int): AdSize {
            when (bannerSize) {
                1 -> {
                    aspectRatio = 320F / 50F
                    AdLogger.d("TTMediationSDK_FACEBOOK", "banner BANNER_320 *50---AdSize.BANNER_HEIGHT_50")
                    return AdSize.BANNER_HEIGHT_50
                }
                2 -> {
                    aspectRatio = 320F / 90F
                    AdLogger.d("TTMediationSDK_FACEBOOK", "banner BANNER_320_100---AdSize.BANNER_HEIGHT_90")
                    return AdSize.BANNER_HEIGHT_90
                }
                3 -> {
                    aspectRatio = 300F / 250F
                    AdLogger.d("TTMediationSDK_FACEBOOK", "banner BANNER_300_250---AdSize.RECTANGLE_HEIGHT_250")
                    return AdSize.RECTANGLE_HEIGHT_250
                }
                else -> {
                    aspectRatio = 300F / 250F
                    AdLogger.d("TTMediationSDK_FACEBOOK", "banner BANNER_300_250---AdSize.RECTANGLE_HEIGHT_250")
                    return AdSize.RECTANGLE_HEIGHT_250
                }
            }
        }
    }

    /**
     * Loads a Facebook NativeAd, copies its assets into this ad's fields, and later moves the
     * caller's views into a NativeAdLayout so the SDK can track them.
     */
    inner class FaceBookNativeAd : TTBaseAd() {

        /**
         * Holds the context passed to load and is used to create the NativeAdLayout, MediaView and
         * AdOptionsView during registration.
         */
        var mContext: Context? = null
        var mFBNativeAd: NativeAd? = null

        private fun degradeAdapterCallback(): ITTAdapterBannerAdListener? {
            return if (mTTAdatperCallback is ITTAdapterBannerAdListener) mTTAdatperCallback as ITTAdapterBannerAdListener
            else null
        }

        /**
         * Volatile because onDestroy may set it on one thread while hasDestroyed is read on
         * another; it is set before the UI-thread release of the SDK object runs.
         */
        @Volatile
        private var hasDestroyed: Boolean = false

        override fun hasDislike(): Boolean {
            return false
        }

        override fun hasDestroyed(): Boolean {
            return hasDestroyed
        }

        override fun unregisterView() {
            AdLogger.d("TTMediationSDK_FACEBOOK", "FaceBookNativeAd() unregisterView")
            mFBNativeAd?.unregisterView()
        }

        override fun onDestroy() {
            AdLogger.d("TTMediationSDK_FACEBOOK", "FaceBookNativeAd() onDestroy")
            hasDestroyed = true
            ThreadHelper.runOnUiThread {
                mFBNativeAd?.destroy()
                mFBNativeAd = null
            }
            super.onDestroy()
        }

        /**
         * Returns NOT_READY until the SDK reports the ad loaded, and EXPIRED when a loaded ad has
         * since been invalidated by the SDK.
         */
        override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
            return if (mFBNativeAd != null && mFBNativeAd!!.isAdLoaded) {
                if (mFBNativeAd != null && mFBNativeAd!!.isAdInvalidated) PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED
                else PAGAdConstant.AdIsReadyStatus.AD_IS_READY
            } else PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }

        override fun getImageMode(): Int {
            return super.getImageMode()
        }

        /**
         * Clears any earlier view binding, then copies text, icon, cover image, rating and
         * creative type from the SDK ad into the fields read by the rendering layer.
         */
        private fun prepareNativeAd(nativeAd: NativeAd) {
            nativeAd.unregisterView()
            setTitle(nativeAd.advertiserName)
            setAdDescription(nativeAd.adBodyText)
            if (nativeAd.hasCallToAction()) {
                setActionText(nativeAd.adCallToAction)
            }
            setSource(nativeAd.sponsoredTranslation)
            setInteractionType(4)

            val adIcon = nativeAd.adIcon
            if (adIcon?.url != null) {
                setIconUrl(adIcon.url)
            }

            // The cover image's pixel size is stored as floats, for example 1200 by 628 becomes
            // 1200.0 and 628.0, so the layout can size the media area.
            val adImage = nativeAd.adCoverImage
            if (adImage != null) {
                setImageUrl(adImage.url)
                setImageWidth(adImage.width.toFloat())
                setImageHeight(adImage.height.toFloat())
            }
            val rating = nativeAd.adStarRating
            val creativeType = nativeAd.adCreativeType
            AdLogger.d("TTMediationSDK_FACEBOOK", "FaceBookNativeAd() prepareNativeAd adCreativeType： ${creativeType.name}")
            // Creative types other than image, video and carousel get image mode -1.
            when (creativeType) {
                NativeAd.AdCreativeType.IMAGE -> {
                    setImageMode(3)
                }
                NativeAd.AdCreativeType.VIDEO -> {
                    setImageMode(5)
                }
                NativeAd.AdCreativeType.CAROUSEL -> {
                    setImageMode(4)
                }
                else -> {
                    setImageMode(-1)
                }
            }
            // A missing star rating is stored as 0.0 rather than left unset.
            setRating(rating?.value ?: 0.0)
            // The ratio is fixed at 6.4 whatever the creative, unlike the AdView banner, which
            // derives its ratio from the slot size.
            setAspectRatio(6.4f)
            AdLogger.d("TTMediationSDK_FACEBOOK", "Native ad is loaded and ready to be displayed!")
        }

        /**
         * Delegates to the five-argument form with no creative views.
         */
        override fun registerViewForInteraction(container: ViewGroup, clickViews: List<View>?, dislike: View?, binder: PAGViewBinder?) {
            registerViewForInteraction(container, clickViews, null, dislike, binder)
        }

        override fun registerViewForInteraction(container: ViewGroup,
                                                clickViews: List<View>?,
                                                creativeViews: List<View>?,
                                                dislike: View?,
                                                binder: PAGViewBinder?) {
            // The base class runs first, before any view is moved or replaced below.
            super.registerViewForInteraction(container, clickViews, creativeViews, dislike, binder)

            // The SDK needs a NativeAdLayout at the root, and the wrapping below is only done for
            // a TTNativeAdView container; any other container gets only a log line.
            if (container is TTNativeAdView) {
                AdLogger.d("TTMediationSDK_FACEBOOK", "FaceBookNativeAd() registerViewForInteraction")

                // The dislike view is hidden in every case, which matches hasDislike returning
                // false.
                dislike?.visibility = View.INVISIBLE
                val rootView = container
                val adContainer: NativeAdLayout
                // When the container was already wrapped by an earlier registration, its first
                // child is that NativeAdLayout and is reused, so views are not wrapped twice.
                if (rootView.getChildAt(0) is NativeAdLayout) {
                    adContainer = rootView.getChildAt(0) as NativeAdLayout
                } else {
                    // The tag marks the new layout as the Facebook root so it can be recognised
                    // later.
                    adContainer = NativeAdLayout(mContext)
                    adContainer.setTag(getFacebookRootId(), "tt_facebook_native_view_root_tag")

                    // Every existing child is moved, in order and with its own layout params, into
                    // the new layout; the loop always takes index 0 because each removal shifts
                    // the rest down.
                    while (rootView.childCount > 0) {
                        val child = rootView.getChildAt(0)
                        val index = adContainer.childCount
                        rootView.removeViewInLayout(child)
                        if (child != null) {
                            child.setTag(getFacebookViewId(), "tt_facebook_native_view_tag")
                            val params: ViewGroup.LayoutParams = child.layoutParams
                            (adContainer as AdComponentFrameLayout).addView(child, index, params)
                        }
                    }
                    // After the move the container holds only the NativeAdLayout, added with -1
                    // for both sides, which is MATCH_PARENT, so it fills the container.
                    rootView.removeAllViews()
                    rootView.addView(adContainer, -1, -1)
                }
                dislike?.visibility = View.GONE
                var logoView: MediaView? = null
                var adChoiceContainerView: View? = null
                var mediaView: MediaView? = null

                //adchoice
                if (binder?.adChoicesContainerId != 0) {
                    // The AdOptionsView is placed inside a fresh LinearLayout in the binder's
                    // ad-choices container, and any earlier content of that container is removed
                    // first.
                    val layout = LinearLayout(mContext)
                    val logoContainer = container.findViewById<View>(binder?.adChoicesContainerId!!) as ViewGroup
                    logoContainer.removeAllViews()
                    val adOptionsView = AdOptionsView(mContext, mFBNativeAd, adContainer)
                    layout.removeAllViews()
                    logoContainer.addView(layout, -1, -1)
                    layout.addView(adOptionsView, 0)
                }

                //logo
                val adChoiceContainer: ViewGroup
                val logoLayoutId = binder!!.logoLayoutId
                // A zero logoLayoutId means the layout has no logo slot, so logoView stays null
                // when it reaches the SDK registration.
                if (logoLayoutId != 0) {
                    adChoiceContainerView = container.findViewById(logoLayoutId)

                    // The logo slot is shown and filled with a MediaView only when the id resolves
                    // to a ViewGroup; a plain View is made visible but receives no MediaView.
                    if (adChoiceContainerView != null) {
                        adChoiceContainerView.visibility = View.VISIBLE
                        if (adChoiceContainerView is ViewGroup) {
                            adChoiceContainer = adChoiceContainerView
                            adChoiceContainer.removeAllViews()
                            logoView = MediaView(mContext)
                            adChoiceContainer.addView(logoView, -1, -1)
                        }
                    }
                }

                //获取mediaView
                val mediaViewId = binder.mediaViewId
                // The binder's media container is cleared and given a fresh MediaView that fills
                // it, so registering again replaces the old MediaView.
                if (mediaViewId != 0) {
                    val mediaContainer = rootView.findViewById<TTMediaView>(mediaViewId)!!
                    mediaContainer.removeAllViews()
                    mediaView = MediaView(mContext)
                    mediaContainer.addView(mediaView, -1, -1)
                    // Only play, pause and completion events reach the video listener; volume and
                    // fullscreen events are ignored.
                    mediaView.setListener(object : MediaViewListener {
                        override fun onVolumeChange(mediaView: MediaView?, volume: Float) {
                        }

                        override fun onComplete(mediaView: MediaView?) {
                            mTTVideoListener?.onVideoCompleted()
                        }

                        override fun onPause(mediaView: MediaView?) {
                            mTTVideoListener?.onVideoPause()
                        }

                        override fun onPlay(mediaView: MediaView?) {
                            mTTVideoListener?.onVideoStart()
                        }

                        override fun onFullscreenBackground(mediaView: MediaView?) {
                        }

                        override fun onExitFullscreen(mediaView: MediaView?) {
                        }

                        override fun onFullscreenForeground(mediaView: MediaView?) {
                        }

                        override fun onEnterFullscreen(mediaView: MediaView?) {
                        }
                    })
                }

                // Any exception from the SDK registration is caught and only logged, so a failed
                // registration does not escape this method.
                try {
                    mFBNativeAd?.registerViewForInteraction(container, mediaView, logoView, clickViews)
                } catch (e: Throwable) {
                    AdLogger.w("TTMediationSDK_FACEBOOK", "laod exception")
                }
            } else {
                AdLogger.i("TTMediationSDK_FACEBOOK", "should use TTNativeAdView as container")
            }
        }

        /**
         * Shared by every load of this instance; its load result is forwarded to the outer adapter
         * rather than to this ad.
         */
        var nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {
                AdLogger.i("TTMediationSDK_FACEBOOK", "Facebook load callback - onMediaDownloaded")
            }

            override fun onAdClicked(ad: Ad?) {
                AdLogger.i("TTMediationSDK_FACEBOOK", "Facebook show callback - onAdClicked")
                degradeAdapterCallback()?.onAdClicked()
            }

            override fun onLoggingImpression(ad: Ad?) {
                AdLogger.i("TTMediationSDK_FACEBOOK", "Facebook show callback - onLoggingImpression")
                degradeAdapterCallback()?.onAdShow()
            }

            override fun onAdLoaded(ad: Ad?) {
                AdLogger.d("TTMediationSDK_FACEBOOK", "Facebook load success callback - onAdLoaded, placementId: ${ad?.placementId}")

                // A callback is accepted only when it carries the very NativeAd object this
                // instance stored, by identity; a null or different ad is reported as having no
                // fill.
                if (ad == null || ad !== mFBNativeAd) {
                    AdLogger.w("TTMediationSDK_FACEBOOK",
                        TTLogUtil.getTagThirdLevelById(this@FacebookBannerAdapter.adapterRit, this@FacebookBannerAdapter.getAdSlotId())
                                + "The Google native unified ad is missing one or more required assets, failing request.")
                    this@FacebookBannerAdapter.notifyAdFailed(com.bytedance.msdk.api.AdError("The request was successful, but no ads were available"))
                } else {
                    // Assets are copied before notifyAdLoaded, so they are already set when the
                    // mediation layer is told the ad is loaded.
                    prepareNativeAd(ad as NativeAd)
                    this@FacebookBannerAdapter.notifyAdLoaded(this@FaceBookNativeAd)
                }
            }

            // A null error still fails the request, using a default AdError so the caller always
            // gets a result.
            override fun onError(ad: Ad?, e: com.facebook.ads.AdError?) {
                if (e != null)
                    AdLogger.w("TTMediationSDK_FACEBOOK", "Facebook load fail callback - onError: ${e.errorMessage}, code: ${e.errorCode}")
                if (e != null) {
                    this@FacebookBannerAdapter.notifyAdFailed(com.bytedance.msdk.api.AdError(e.errorCode, e.errorMessage))
                } else {
                    this@FacebookBannerAdapter.notifyAdFailed(com.bytedance.msdk.api.AdError())
                }
            }
        }

        /**
         * Media caching is set to ALL so images and video are downloaded with the ad; the NativeAd
         * is kept in mFBNativeAd for status checks, registration and destroy.
         */
        fun load(context: Context?, slotId: String?) {
            AdLogger.d("TTMediationSDK_FACEBOOK", "Facebook load native, getAdm(): ${this@FacebookBannerAdapter.getAdm()}")
            mContext = context
            val nativeAd = NativeAd(mContext, slotId)
            val loadAdConfig = nativeAd.buildLoadAdConfig().withBid(this@FacebookBannerAdapter.getAdm()).withAdListener(nativeAdListener)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build()
            nativeAd.loadAd(loadAdConfig)
            mFBNativeAd = nativeAd
        }
    }

    /**
     * Relies on FacebookNatveBannerBase for loading and only routes its results to this adapter
     * and its events to the banner listener.
     */
    inner class FaceBookNativeBannerAd : FacebookNatveBannerBase() {

        private fun degradeAdapterCallback(): ITTAdapterBannerAdListener? {
            return if (mTTAdatperCallback is ITTAdapterBannerAdListener) mTTAdatperCallback as ITTAdapterBannerAdListener
            else null
        }

        /**
         * The loaded native-banner ad is reported as this adapter's result, the same way the other
         * two inner ads report theirs.
         */
        override fun notifyAdLoadedSelf(ttAd: TTBaseAd) {
            this@FacebookBannerAdapter.notifyAdLoaded(ttAd)
        }

        override fun notifyAdFailedSelf(errorInfo: com.bytedance.msdk.api.AdError) {
            this@FacebookBannerAdapter.notifyAdFailed(errorInfo)
        }

        /**
         * As with the other inner ads, clicks and shows reach the listener only when the callback
         * is the banner type.
         */
        override fun onAdClick() {
            degradeAdapterCallback()?.onAdClicked()
        }

        override fun onAdShow() {
            degradeAdapterCallback()?.onAdShow()
        }
    }

    /**
     * The network name under which this adapter reports its ads.
     */
    override fun getAdNetWorkName(): String {
        return "facebook"
    }

    override fun getSdkVersion(): String {
        return "6.18.0"
    }

    /**
     * Left empty: each inner ad frees its own SDK object in its own onDestroy.
     */
    override fun destroy() {

    }
}
