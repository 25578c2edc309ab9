/*
 * Adapts Google Ad Manager native ads to the mediation SDK's native-ad contract. The adapter's
 * loadAd checks the slot and its inputs, then reads the "tt_ad_sub_type" entry to choose between a
 * banner-style load through GAMNativeMixBannerAd and a native load through GAMNativeAd.
 * GAMNativeAd builds an AdLoader with native and video options and copies the loaded NativeAd's
 * assets into its own base-class fields. It forwards load, click, impression, close, paid and
 * video events to the listeners inherited from the base classes. When the app registers its views,
 * the container's children are wrapped in a NativeAdView so the asset views can be bound, using
 * the context that the most recent load stored in the outer adapter.
 */
package com.bytedance.msdk.adapter.googleadmanager

import common.AdDebugConfig
import logging.AdLogger

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.bytedance.msdk.adapter.ad.PAGNativeBaseAdapter
import com.bytedance.msdk.adapter.util.ThreadHelper
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdPaidValue
import com.bytedance.msdk.api.AdSlot
import com.bytedance.msdk.api.AdmobNativeAdOptions
import com.bytedance.msdk.api.format.TTMediaView
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGNativeAdListener
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder
import com.bytedance.msdk.base.TTBaseAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.MuteThisAdReason
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

import java.util.ArrayList
import java.util.HashMap

import kotlin.Pair

class GoogleadmanagerNativeAdapter : PAGNativeBaseAdapter() {
    /**
     * Context from the latest loadAd call. registerViewForInteraction uses it to create the
     * NativeAdView root and the MediaView, so while it is null neither view is created.
     */
    private var mContext: Context? = null

    override fun getAdNetWorkName(): String {
        return ADN_NAME
    }

    /**
     * Any exception from the version query yields "0.0", so callers always get a string.
     */
    override fun getSdkVersion(): String {
        return try {
            MobileAds.getVersion().toString()
        } catch (e: Exception) {
            "0.0"
        }
    }

    /**
     * The order of steps matters. super.loadAd runs first, then the context is stored, and then
     * mGMAdSlotNative is checked before map and context, so a missing slot is reported through its
     * own failure path. Null map or context, and any throw from either load path, are reported as
     * AdError 90009.
     */
    override fun loadAd(context: Context?, map: MutableMap<String, Any>?) {
        super.loadAd(context, map)
        AdLogger.d(TAG, "GoogleAdManager Native prepare load ad")

        mContext = context

        if (mGMAdSlotNative == null) {
            notifyLoadFailBecauseGMAdSlotIsNull()
            return
        }

        try {
            if (map == null || context == null) {
                notifyAdFailed(AdError(90009, "adn load exception"))
                return
            }

            // A missing entry becomes an empty string, which selects the native path. A
            // non-numeric value makes parseInt throw, and the catch below turns that into a load
            // failure.
            val subTypeStr = map["tt_ad_sub_type"]?.toString() ?: ""

            // sub type 6 is served as a banner
            val isAdaptiveBanner = !TextUtils.isEmpty(subTypeStr) && Integer.parseInt(subTypeStr) == 6

            if(isAdaptiveBanner){
                AdLogger.d(TAG, "native loadAd: subType: banner slotId: $adSlotId count: $adLoadCount")
                // The banner ad receives the adapter's adm string and mAdSlot. Its results come
                // back through the overrides in GAMNativeMixBannerAd.
                val gamNativeMixBannerAd: GAMBaseBannerAd = GAMNativeMixBannerAd()
                gamNativeMixBannerAd.loadAd(context, false, adm, mAdSlot)

            } else {
            AdLogger.d(TAG, "native loadAd: subType: native slotId: $adSlotId count: $adLoadCount")
                // A new GAMNativeAd is created per load and the adapter keeps no field for it. The
                // instance reaches callers only through notifyAdLoaded once the native ad arrives.
                GAMNativeAd().loadAd(context)
            }

        } catch (e: Throwable) {
            AdLogger.e(TAG, "GoogleAdManager native load error")
            notifyAdFailed(AdError(90009, "adn load exception"))
        }
    }

    /**
     * Nothing is released here. Per-ad cleanup happens in GAMNativeAd.onDestroy.
     */
    override fun destroy() {
    }

    /**
     * Wraps one Ad Manager native ad. Its option fields are built at construction from
     * mGMAdSlotNative, so the slot must already be non-null, which the adapter's loadAd checks
     * before creating an instance.
     */
    inner class GAMNativeAd : TTBaseAd() {
        private var mNativeAd: NativeAd? = null

        @Volatile
        private var hasDestroyed: Boolean = false

        /**
         * Cache of mute reasons filled by getMediaExtraInfo. muteThisAd can only match reasons
         * cached here, so it does nothing until getMediaExtraInfo has run on an ad with a
         * non-empty reason list.
         */
        private val reasons: MutableList<MuteThisAdReason> = ArrayList()
        private var adLoader: AdLoader? = null
        private val admobAdOptions: AdmobNativeAdOptions? = mGMAdSlotNative.admobNativeAdOptions

        /**
         * Custom controls are requested only when the slot asks for them. checkCustomControl later
         * also requires the video controller to confirm that they are enabled.
         */
        private val videoOptions = VideoOptions.Builder()
            .setCustomControlsRequested(mGMAdSlotNative.isCustomControl)
            .build()

        /**
         * Without AdMob options, the builder falls back to downloaded images instead of URLs only,
         * a single image, and AdChoices in the top-right corner. Custom mute-this-ad is always
         * requested so that getMediaExtraInfo can offer mute reasons.
         */
        private val adOptions = NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(admobAdOptions?.isReturnUrlsForImageAssets ?: false)
            .setRequestMultipleImages(admobAdOptions?.isRequestMultipleImages ?: false)
            .setAdChoicesPlacement(admobAdOptions?.adChoicesPlacement ?: NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setRequestCustomMuteThisAd(true)
            .setVideoOptions(videoOptions)
            .build()

        /**
         * Builds the loader and sends one request. With a null context no builder is made and
         * adLoader stays null. The request is then skipped, and neither a load nor a failure is
         * notified.
         */
        fun loadAd(context: Context?) {
            AdLogger.d(TAG, "start to load GoogleAdManager native ad")
            this@GoogleadmanagerNativeAdapter.mContext = context

            GoogleadmanagerAdapterUtils.setAdmobVideoOption(null, mGMAdSlotNative)

            var adLoaderBuilder: AdLoader.Builder? = null
            if (context != null) adLoaderBuilder =
                AdLoader.Builder(context, this@GoogleadmanagerNativeAdapter.adSlotId)

            // On success, the paid listener is attached first, then prepareNativeAd copies the
            // assets and the extra info is set. notifyAdLoaded is called only after that, so
            // listeners receive a fully populated ad.
            if (adLoaderBuilder != null) adLoader = adLoaderBuilder.forNativeAd { nativeAd ->
                AdLogger.i(
                    TAG,
                    "GoogleAdManager load success callback - onNativeAdLoaded, slotId: ${this@GoogleadmanagerNativeAdapter.adSlotId}"
                )
                nativeAd.setOnPaidEventListener { adValue ->
                    AdLogger.d(
                        TAG,
                        "GAM Native onPaidEvent, adValue.getValueMicros(): ${adValue.valueMicros}"
                    )

                    val adPaidValue = AdPaidValue()
                    adPaidValue.setValueMicros(adValue.valueMicros)
                    adPaidValue.setPrecisionType(adValue.precisionType)
                    adPaidValue.setCurrentCode(adValue.currencyCode)
                    AdLogger.d(TAG_ECPM, "value: $adPaidValue")

                    // Inside these lambdas, this still refers to the enclosing GAMNativeAd, so the
                    // paid event carries that ad together with the adapter's slot.
                    mTTNativeAdListener.onAdPaidEvent(adPaidValue, this, this@GoogleadmanagerNativeAdapter.mAdSlot)
                }

                mNativeAd = nativeAd
                prepareNativeAd(nativeAd)
                if (nativeAd.responseInfo != null
                    && nativeAd.responseInfo?.loadedAdapterResponseInfo != null
                ) {
                    // For example, a source name of "S", no placement_id credential and an adapter
                    // slot id of "123" give subAdnName "S" and subAdNetworkRitId "123". An empty
                    // source name falls back to ADN_NAME, and creativeId is added only when the
                    // response id is non-empty.
                    val extraInfoMap: MutableMap<String, String?> = HashMap()
                    if (!TextUtils.isEmpty(nativeAd.responseInfo?.loadedAdapterResponseInfo?.adSourceName)) {
                        extraInfoMap["subAdnName"] = nativeAd.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                            ?: ADN_NAME
                    } else {
                        extraInfoMap["subAdnName"] = ADN_NAME
                    }
                    if (!TextUtils.isEmpty(nativeAd.responseInfo?.loadedAdapterResponseInfo?.credentials?.getString("placement_id"))) {
                        extraInfoMap["subAdNetworkRitId"] = (nativeAd.responseInfo?.loadedAdapterResponseInfo?.credentials?.getString("placement_id"))
                    } else if (!TextUtils.isEmpty(this@GoogleadmanagerNativeAdapter.adSlotId)) {
                        extraInfoMap["subAdNetworkRitId"] = this@GoogleadmanagerNativeAdapter.adSlotId
                    }
                    if (!TextUtils.isEmpty(nativeAd.responseInfo?.responseId)) {
                        extraInfoMap["creativeId"] = (nativeAd.responseInfo?.responseId)
                    }
                    setExtraInfo(extraInfoMap)
                }
                this@GoogleadmanagerNativeAdapter.notifyAdLoaded(this)
            }.withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    AdLogger.i(TAG, "GoogleAdManager load callback - onAdLoaded")
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Code to be executed when an ad request fails.
                    AdLogger.e(
                        TAG,
                        "GoogleAdManager load callback - onAdFailedToLoad, errorCode: $adError, errMsg: ${adError.message}"
                    )
                    // Passes the Google error code and message straight into the SDK's AdError.
                    this@GoogleadmanagerNativeAdapter.notifyAdFailed(AdError(adError.code, adError.message))
                }

                // Clicks, closes and impressions from the loader's AdListener are forwarded to the
                // native listener, and each call is skipped if no listener is set.
                override fun onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    AdLogger.i(TAG, "GoogleAdManager show callback - onAdClicked")
                    mTTNativeAdListener?.onAdClick()
                }

                override fun onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    AdLogger.i(TAG, "GoogleAdManager show callback - onAdClosed")
                    mTTNativeAdListener?.onAdDismissed()
                }

                override fun onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    AdLogger.i(TAG, "GoogleAdManager show callback - onAdImpression")
                    mTTNativeAdListener?.onAdShow()
                }
            }).withNativeAdOptions(adOptions)
                .build()

            AdLogger.d(TAG, "native adString: ${this@GoogleadmanagerNativeAdapter.adm}")

            // The request carries the adm string as its ad string. The traffic label becomes the
            // request agent only when it is configured and non-empty.
            val request: AdManagerAdRequest = AdManagerAdRequest.Builder().setAdString(this@GoogleadmanagerNativeAdapter.adm).let {
                if (!TextUtils.isEmpty(GoogleadmanagerAdapterConfiguration.label_traffic)) {
                    it.setRequestAgent(GoogleadmanagerAdapterConfiguration.label_traffic)
                    AdLogger.d(
                        TAG,
                        "gam native set labeltraffic = " + GoogleadmanagerAdapterConfiguration.label_traffic
                    )
                }
                it
            }.build()

            // A throw here is only logged, so in that case no failure notification reaches the
            // caller.
            try {
                adLoader?.loadAd(request)
            } catch (e: Throwable) {
                AdLogger.e(TAG, "GoogleAdManager native load error ")
            }
        }

        /**
         * The flag is set first. The mute listener is then replaced with an empty one and the ad
         * is destroyed in work posted to the UI thread. super.onDestroy is called right after
         * posting, whether or not that work has run yet.
         */
        override fun onDestroy() {
            hasDestroyed = true
            ThreadHelper.runOnUiThread {
                mNativeAd?.apply {
                    setMuteThisAdListener {
                    }
                    destroy()
                }
            }
            super.onDestroy()
        }

        override fun hasDestroyed(): Boolean {
            return hasDestroyed
        }

        override fun registerViewForInteraction(
            container: ViewGroup,
            clickViews: MutableList<View?>,
            dislikeView: View,
            viewBinder: PAGViewBinder
        ) {
            // Delegates to the full overload, passing null for the creative views.
            registerViewForInteraction(container, clickViews, null, dislikeView, viewBinder)
        }

        override fun getNativeAdType(): Int {
            return 0
        }

        /**
         * Only a TTNativeAdView container is bound. If its first child is already a NativeAdView,
         * that child is reused as the root. Otherwise every child is moved, with its layout
         * params, into a new NativeAdView tagged with admobRootId, and that root then fills the
         * container. Asset views are looked up by the binder's ids, and setNativeAd is called
         * last.
         */
        override fun registerViewForInteraction(
            container: ViewGroup,
            clickViews: MutableList<View?>?,
            creativeViews: MutableList<View?>?,
            dislikeView: View?,
            viewBinder: PAGViewBinder
        ) {
            super.registerViewForInteraction(
                container,
                clickViews,
                creativeViews,
                dislikeView,
                viewBinder
            )
            AdLogger.d(TAG, "GAM native start registerViewForInteraction")
            if (container is TTNativeAdView) {
                var adRootView: NativeAdView? = null
                if (container.getChildAt(0) is NativeAdView) {
                    adRootView = container.getChildAt(0) as NativeAdView
                } else {
                    adRootView = this@GoogleadmanagerNativeAdapter.mContext?.let(::NativeAdView).also {
                        it?.setTag(
                            admobRootId, "tt_admob_native_view_root_tag"
                        )
                    }
                    // move the existing children into the NativeAdView root
                    while (container.childCount > 0) {
                        // The loop always takes child 0 and appends it at the root's current child
                        // count. For children A then B, the root receives A at index 0 and B at
                        // index 1, so the original order is kept.
                        val view = container.getChildAt(0)
                        val index = adRootView?.childCount ?: -1
                        container.removeViewInLayout(view)
                        if (view != null) {
                            // Each moved view is tagged with admobViewId before it is re-parented.
                            view.setTag(admobViewId, "tt_admob_native_view_tag")
                            val params = view.layoutParams
                            adRootView?.addView(view, index, params)
                        }
                    }
                    container.removeAllViews()
                    // The width and height of -1 are MATCH_PARENT, so the root fills the
                    // container.
                    container.addView(adRootView, -1, -1)
                }

                // findViewById on the container also searches inside the new root, so the binder
                // ids still resolve after the children are moved. An id with no matching view
                // gives a null asset view.
                adRootView?.setImageView(container.findViewById(viewBinder.mainImageId))

                adRootView?.setCallToActionView(container.findViewById(viewBinder.callToActionId))

                adRootView?.setHeadlineView(container.findViewById(viewBinder.titleId))

                adRootView?.setBodyView(container.findViewById(viewBinder.decriptionTextId))

                adRootView?.setIconView(container.findViewById(viewBinder.iconImageId))

                adRootView?.setAdvertiserView(container.findViewById(viewBinder.sourceId))

                var mediaView: MediaView? = null
                // A zero mediaViewId means the layout has no media slot, so no MediaView is
                // created and no video callbacks are set. Otherwise the view at that id must be a
                // TTMediaView, or the cast throws.
                if (viewBinder.mediaViewId != 0) {
                    val adContainer = container.findViewById<View>(viewBinder.mediaViewId) as TTMediaView
                    adContainer.visibility = View.VISIBLE
                    adContainer.removeAllViews()
                    mediaView = this@GoogleadmanagerNativeAdapter.mContext?.let { MediaView(it) }
                    // Any previous content of the media container is removed first, and the new
                    // MediaView fills it.
                    adContainer.addView(mediaView, -1, -1)


                    mediaView?.setMediaContent(mNativeAd?.mediaContent)

                    adRootView?.mediaView = mediaView

                    // Maps Google video events to the SDK video listener. onVideoPlay is reported
                    // as a resume, and mute changes are only logged.
                    mNativeAd?.mediaContent
                        ?.videoController
                        ?.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                            override fun onVideoEnd() {
                                AdLogger.d(TAG, "GAM native onVideoEnd")
                                mTTVideoListener?.onVideoCompleted()
                            }

                            override fun onVideoPause() {
                                AdLogger.d(TAG, "GAM native onVideoPause")
                                mTTVideoListener?.onVideoPause()
                            }

                            override fun onVideoPlay() {
                                AdLogger.d(TAG, "GAM native onVideoPlay")
                                mTTVideoListener?.onVideoResume()
                            }

                            override fun onVideoStart() {
                                AdLogger.d(TAG, "GAM native onVideoStart")
                                mTTVideoListener?.onVideoStart()
                            }

                            override fun onVideoMute(isMute: Boolean) {
                                AdLogger.d(TAG, "GAM native onVideoMute")
                            }
                        })
                }

                mNativeAd?.apply {
                    // Binding comes after all asset views and the media view have been assigned to
                    // the root.
                    adRootView?.setNativeAd(this)
                }

            } else {
                AdLogger.i(TAG, "should use TTNativeAdView as container")
                // Any other container type gets no binding at all. The problem is only logged and
                // reported to the debug checker.
                AdDebugConfig.checker.reportError("container must be BDAHNativeAdFrameLayout")
            }
        }

        override fun getVideoDuration(): Float {
            // Falls back to the base value when no ad or media content is loaded.
            return mNativeAd?.mediaContent?.duration ?: super.getVideoDuration()
        }

        override fun getVideoCurrentTime(): Float {
            return mNativeAd?.mediaContent?.currentTime ?: super.getVideoCurrentTime()
        }

        override fun unregisterView() {
            // Clears only the video callbacks. The NativeAdView hierarchy built during
            // registration stays in place.
            mNativeAd?.mediaContent?.videoController?.setVideoLifecycleCallbacks(null)
        }

        /**
         * Each call refreshes the reasons cache from the ad and returns a map whose "mute_list"
         * holds the reason descriptions, so two reasons give a two-element list. With no ad, with
         * custom mute disabled, or with no reasons, the base map is returned instead.
         */
        override fun getMediaExtraInfo(): MutableMap<String, Any> {
            AdLogger.d(TAG, "GAM native muteThisAd getMediaExtraInfo")
            mNativeAd?.apply {
                if (isCustomMuteThisAdEnabled) {
                    reasons.clear()
                    reasons.addAll(muteThisAdReasons)
                    if (reasons.isNotEmpty()) {
                        return HashMap<String, Any>().apply {
                            val list: List<String> = reasons.map { it.description }
                            this["mute_list"] = list
                            AdLogger.d(TAG, "GAM native muteThisAd getMediaExtraInfo: $list")
                        }
                    }
                }
            }
            return super.getMediaExtraInfo()
        }

        /**
         * Compares the given text with the descriptions cached by getMediaExtraInfo and mutes with
         * every reason that matches. An empty text or an empty cache returns at once.
         */
        override fun muteThisAd(reason: String) {
            AdLogger.d(TAG, "GAM native muteThisAd reason: $reason")
            if (reason.isEmpty() || reasons.isEmpty()) {
                return
            }
            reasons.forEach {
                if (it?.description == reason){
                    AdLogger.d(TAG, "GAM native muteThisAd reason:111 $reason")
                    mNativeAd?.muteThisAd(it)
                }
            }

        }

        override fun videoPlay() {
            if (checkCustomControl()) mNativeAd?.mediaContent?.videoController?.play()
        }

        override fun videoStop() {
            if (checkCustomControl()) mNativeAd?.mediaContent?.videoController?.stop()
        }

        override fun videoPause() {
            if (checkCustomControl()) mNativeAd?.mediaContent?.videoController?.pause()
        }

        /**
         * Needs both the slot setting and the controller's isCustomControlsEnabled. A null slot
         * counts as custom control requested. When this returns false, videoPlay, videoStop and
         * videoPause do nothing.
         */
        private fun checkCustomControl(): Boolean {
            val videoOptionCustomControl = mGMAdSlotNative?.isCustomControl != false
            val videoController = mNativeAd?.mediaContent?.videoController
            if (videoOptionCustomControl && videoController != null) {
                AdLogger.d(TAG, "checkCustomControl")
                if (videoController.isCustomControlsEnabled) {
                    AdLogger.d(TAG, "checkCustomControl pass")
                    return true
                }
            }
            return false
        }

        /**
         * Inside apply, the asset getters resolve on the NativeAd, while the assigned fields
         * belong to this GAMNativeAd.
         */
        private fun prepareNativeAd(ad: NativeAd?) {
            ad?.apply {
                title = headline
                adDescription = body
                actionText = callToAction
                interactionType = 4

                var adNetworkName: String? = null
                // The source is taken from the first adapter response. If that leaves it empty,
                // the advertiser name is used instead.
                if (ad.responseInfo != null && ad.responseInfo?.adapterResponses?.isNotEmpty() == true) {
                    adNetworkName = ad.responseInfo?.adapterResponses?.get(0)?.adSourceName
                    source = adNetworkName
                }

                if (TextUtils.isEmpty(getSource())) {
                    adNetworkName = ad.advertiser
                    source = adNetworkName
                }

                icon?.uri?.let {
                    AdLogger.i(TAG, "setIconUrl: $it")
                    iconUrl = it.toString()
                }

                // More than one image fills the image list, sets imageMode 4 and uses the first
                // URL as imageUrl. Exactly one image sets imageUrl and imageMode 3.
                if (!images.isNullOrEmpty()) {
                    when {
                        images.size > 1 -> {
                            val urlStrList = mutableListOf<String>().apply {
                                images.forEach {
                                    add("${it.uri}")
                                }
                            }
                            setImages(urlStrList)
                            imageMode = 4
                            setImageUrl(urlStrList[0])
                        }

                        images.size == 1 -> {
                            images[0]?.let {
                                imageUrl = "${it.uri}"
                                imageMode = 3
                            }
                        }
                    }
                }

                // Any media content overrides the image mode with 5 and copies the aspect ratio.
                // For example, three images plus media content end with imageMode 5.
                mediaContent?.let {
                    aspectRatio = it.aspectRatio
                    AdLogger.d(TAG, "GAM native video mode")
                    it.videoController.hasVideoContent()
                    imageMode = 5
                }
                // A missing star rating is stored as 0.0.
                rating = starRating ?: 0.0
                setStore(ad.store)

                AdLogger.i(TAG, "setRating: ${ad.starRating}")
                AdLogger.i(TAG, "setStore: ${ad.store}")
            }
        }
    }

    /**
     * Serves the banner-style result for sub type 6. Its hooks route the clicks, shows, paid
     * events, loads and failures of GAMBaseBannerAd to this adapter's listener and notify methods.
     * They also supply the slot id, banner size and adaptive dimensions from the adapter's slot
     * objects.
     */
    inner class GAMNativeMixBannerAd : GAMBaseBannerAd() {
        override fun onBannerAdClicked() {
            mTTNativeAdListener?.onAdClick()
        }

        override fun onBannerAdShow() {
            mTTNativeAdListener?.onAdShow()
        }

        override fun getAdSlotId(): String {
            return this@GoogleadmanagerNativeAdapter.adSlotId
        }

        override fun getBannerSize(): Int {
            return this@GoogleadmanagerNativeAdapter.mGMAdSlotNative.bannerSize
        }

        override fun getNativeAdType(): Int {
            // Returns 2 when the base class reports an adaptive banner, and 1 otherwise.
            return if (getIsAdaptiveBanner()) {
                2
            } else {
                1
            }
        }

        override fun getAdaptiveBannerSize(): Pair<Int, Int> {
            // The width and height come from mAdSlot at the moment of the call, not from the time
            // of the load.
            return Pair(
                this@GoogleadmanagerNativeAdapter.mAdSlot.adaptiveBannerWidth,
                this@GoogleadmanagerNativeAdapter.mAdSlot.adaptiveBannerHeight
            )
        }

        override fun notifyBannerAdFailed(error: AdError) {
            this@GoogleadmanagerNativeAdapter.notifyAdFailed(error)
        }

        override fun notifyBannerAdLoaded(ad: TTBaseAd) {
            this@GoogleadmanagerNativeAdapter.notifyAdLoaded(ad)
        }

        override fun setTTNativeAdListener(listener: PAGNativeAdListener?) {
            super.setTTNativeAdListener(listener)
            AdLogger.d(TAG, "native_mix_banner setTTNativeAdListener: ")
        }

        override fun onBannerAdPaidEvent(adPaidValue: AdPaidValue, ad: TTBaseAd, adSlot: AdSlot?) {
            mTTNativeAdListener?.onAdPaidEvent(adPaidValue, ad, adSlot)
        }

    }

    companion object {
        private const val TAG = "TTMediationSDK_GOOGLEADMANAGER"
        private const val TAG_ECPM = "TTMediationSDK_ECPM"
        /**
         * Reported as the network name, and used as the fallback subAdnName in the native extra
         * info.
         */
        private const val ADN_NAME = "googleadmanager"
    }
}
