/*
 * Loads one AppLovin MAX native ad, maps it onto the base ad's fields and renders it inside the
 * host's TTNativeAdView. loadAd stores the context and picks the dynamic-bid or client-bid path.
 * Either path builds a fresh MaxNativeAdLoader and attaches the shared maxAdListener. On success
 * the listener records price and extra info, swaps in the new MaxAd, fills the display fields and
 * hands this object to the subclass. registerViewForInteraction relies on the context and loader
 * that loadAd set, and on the ad the listener stored; onDestroy releases them and marks the
 * instance destroyed.
 */
package com.bytedance.msdk.adapter.max.ad

import common.AdDebugConfig
import logging.AdLogger

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.AdmobNativeAdOptions
import com.bytedance.msdk.api.format.TTNativeAdView
import com.bytedance.msdk.api.v2.PAGAdConstant
import com.bytedance.msdk.api.v2.ad.nativeAd.PAGViewBinder
import com.bytedance.msdk.base.TTBaseAd
import com.bytedance.msdk.core.SdkGlobalInfo

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses supply only the two notify callbacks; this class owns the loader, the context and the
 * latest MaxAd, which every later step reads.
 */
abstract class MMaxNativeAd : TTBaseAd() {

    /**
     * Built anew by each load path; render and destroy calls later go through whichever loader was
     * built last.
     */
    private var nativeAdLoader: MaxNativeAdLoader? = null

    /**
     * Set only by loadAd; while it is null, registerViewForInteraction skips rendering and only
     * reports an error.
     */
    private var mContext: Context? = null

    /**
     * Holds the latest successful ad; each new load destroys the previous one before replacing it.
     */
    private var maxNativeAd: MaxAd? = null

    /**
     * 不同的渲染后的广告需要根据实现不同的回调
     */
    abstract fun notifyMaxNativeAdLoaded(ad: TTBaseAd)

    /**
     * MAX 加载失败的回调
     */
    abstract fun notifyMaxNativeAdLoadFailed(adError: AdError)

    /**
     * Never reset, so onAdShow fires at most once per instance however many times views are
     * registered.
     */
    private val mHasCallShow = AtomicBoolean(false)

    /**
     * One listener instance serves both load paths, so both report through the same price
     * recording and subclass callbacks.
     */
    private val maxAdListener = object : MaxNativeAdListener() {

        override fun onNativeAdClicked(ad: MaxAd) {
            AdLogger.debug("TTMediationSDK_MAX", "Max show callback - onNativeAdClicked")
            mTTNativeAdListener?.onAdClick()
        }

        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, nativeAd: MaxAd, ) {
            AdLogger.info(
                "TTMediationSDK_MAX",
                ("Max load success callback - onNativeAdLoaded"
                        + ", adn: " + nativeAd.networkName
                        + ", adUnitId: " + nativeAd.adUnitId
                        + ", revenue: " + nativeAd.revenue
                        + ", precision: " + nativeAd.revenuePrecision)
            )

            // 记录价格
            val revenue = nativeAd.revenue
            // Scales the per-impression revenue by 1000 and by 100; for example, a revenue of
            // 0.0025 gives a cpm of 250.0.
            val price = revenue * 1000 * 100
            cpm = price
            // Replaced on every load; creative_id is added only when MAX returns a non-null
            // creative id.
            extraInfo = hashMapOf("subAdnName" to nativeAd.networkName,
                "subAdNetworkRitId" to nativeAd.networkPlacement).apply {
                nativeAd.creativeId?.let {
                    this["creative_id"] = it
                }
            }

            // Destroys the earlier ad through the current loader, so a repeat load does not leave
            // the old MaxAd alive.
            maxNativeAd?.let { oldAd ->
                // 释放旧广告资源
                nativeAdLoader?.destroy(oldAd)
            }

            maxNativeAd = nativeAd

            // Fields are filled before the subclass is notified, so its callback already sees
            // title, price and images.
            prepareNativeAd(nativeAd)
            notifyMaxNativeAdLoaded(this@MMaxNativeAd)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            AdLogger.error(
                "TTMediationSDK_MAX",
                "Max load fail callback - onNativeAdLoadFailed"
                        + ", adUnitId: " + adUnitId + ", errorMsg: " + error.message
                        + ", errorCode: " + error.code
            )
            // Carries MAX's code and message into an AdError unchanged.
            notifyMaxNativeAdLoadFailed(AdError(error.code, error.message))
        }
    }

    /**
     * 请注意这里执行的是client bide的逻辑
     */
    private fun loadClientBidAd(codeId: String, placementId: String?, admobNativeAdOptions: AdmobNativeAdOptions?) {
        nativeAdLoader = MaxNativeAdLoader(codeId, mContext)
        // The AdChoices placement is passed only when options are given; otherwise MAX keeps its
        // default.
        admobNativeAdOptions?.let {
            nativeAdLoader?.setLocalExtraParameter("admob_ad_choices_placement", it.adChoicesPlacement)
            AdLogger.debug("TTMediationSDK_MAX", "max client set adchoice : ${it.adChoicesPlacement}")
        }
        // Both branches attach the same listener and load; they differ only in whether a placement
        // is set first.
        if (TextUtils.isEmpty(placementId)) {
            AdLogger.debug("TTMediationSDK_MAX", "start to load Max Native ad - client bidding, slotId: $codeId" )
            nativeAdLoader?.setNativeAdListener(maxAdListener)
            nativeAdLoader?.loadAd()
        } else {
            AdLogger.debug("TTMediationSDK_MAX", "start to load Max Native ad - client bidding, slotId: $codeId"
                        + ", with placementid=" + placementId )
            nativeAdLoader?.setPlacement(placementId)
            nativeAdLoader?.setNativeAdListener(maxAdListener)
            nativeAdLoader?.loadAd()
        }
    }

    /**
     * 请注意这里执行的是dynamic bide的逻辑
     */
    private fun loadDynamicBidAd(
        codeId: String,
        bidCpm: Double,
        placementId: String?,
        admobNativeAdOptions: AdmobNativeAdOptions?
    ) {
        AdLogger.debug("TTMediationSDK_MAX", "start to load Max Native ad - Dynamic Bid, slotId: $codeId" )

        // Falls back to "0" if the conversion throws.
        var bidFloor = "0"
        try {
            // Divides the bid by 100 before sending it as the floor, so a bidCpm of 250.0 becomes
            // "2.5".
            bidFloor = (bidCpm / 100).toString()
        } catch (t: Throwable) {
            AdLogger.error("TTMediationSDK_MAX", "Transfer MAX price cent to dollar exception: ${t.message}" )
        }

        // 开启自定义价格时使用自定义的 MAX 底价
        val sdkGlobalInfo = SdkGlobalInfo.get()
        // When custom pricing is on, the globally configured MAX floor replaces the computed one.
        val tag: String = if ( sdkGlobalInfo.ifOpenCustomPrice) {
            sdkGlobalInfo.customMaxFloorValue
        } else {
            bidFloor
        }
        nativeAdLoader = MaxNativeAdLoader(codeId, mContext)
        admobNativeAdOptions?.let {
            nativeAdLoader?.setLocalExtraParameter("admob_ad_choices_placement", it.adChoicesPlacement)
            AdLogger.debug("TTMediationSDK_MAX", "max Dynamic set adchoice : ${it.adChoicesPlacement}")
        }

        if (TextUtils.isEmpty(placementId)) {
            AdLogger.debug("TTMediationSDK_MAX", "Max Native floor value(dollar): $tag")
            // Passes the chosen floor string as an extra parameter under this key before loading.
            nativeAdLoader?.setExtraParameter("jC7Fp", tag)
            nativeAdLoader?.setNativeAdListener(maxAdListener)
            nativeAdLoader?.loadAd()
        } else {
            AdLogger.debug("TTMediationSDK_MAX", "Max Native floor value(dollar): $tag ,with placementid:$placementId" )
            nativeAdLoader?.setPlacement(placementId)
            nativeAdLoader?.setExtraParameter("jC7Fp", tag)
            nativeAdLoader?.setNativeAdListener(maxAdListener)
            nativeAdLoader?.loadAd()
        }
    }

    fun loadAd(
        context: Context,
        slotId: String,
        tt_bidding_type: Int,
        tt_bidding_cpm: Double,
        maxPlacementId: String,
        admobNativeAdOptions: AdmobNativeAdOptions?
    ) {
        mContext = context

        // Only -50 selects the dynamic path, and only that path uses tt_bidding_cpm; every other
        // value loads through client bidding.
        if (tt_bidding_type == -50) {
            // Dynamic bidding
            loadDynamicBidAd(slotId, tt_bidding_cpm, maxPlacementId, admobNativeAdOptions)
        } else {
            loadClientBidAd(slotId, maxPlacementId, admobNativeAdOptions)
        }
    }

    /**
     * 设置广告的具体数据
     */
    fun prepareNativeAd(ad: MaxAd) {
        AdLogger.debug("TTMediationSDK_MAX", "MMaxNativeAd prepareNativeAd")
        // Without native content, the method leaves every display field as it was.
        val nativeAd = ad.nativeAd ?: return

        title = nativeAd.title
        adDescription = nativeAd.body
        actionText = nativeAd.callToAction
        iconUrl = nativeAd.icon?.uri?.toString()
        source = nativeAd.advertiser
        try {
            // A missing star rating becomes 0.0.
            rating = nativeAd.starRating?.toDouble() ?: 0.0
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        imageUrl = nativeAd.mainImage?.uri?.toString()
        // 获取视频宽高比
        aspectRatio = nativeAd.mediaContentAspectRatio
        // Both values are set the same way for every MAX ad, whatever its content.
        imageMode = -1
        interactionType = 4
    }

    /**
     * 不带 creativeViews 的注册交互，转交给完整的重载
     */
    override fun registerViewForInteraction(
        container: ViewGroup,
        clickViews: MutableList<View>,
        dislikeView: View,
        pagViewBinder: PAGViewBinder
    ) {
        // Passes null as creativeViews so that both overloads run through one implementation.
        registerViewForInteraction(container, clickViews, null, dislikeView, pagViewBinder)
    }

    /**
     * 注册广告视图的点击交互，容器需为 TTNativeAdView
     */
    override fun registerViewForInteraction(
        container: ViewGroup,
        clickViews: MutableList<View>?,
        creativeViews: MutableList<View>?,
        dislikeView: View?,
        pagViewBinder: PAGViewBinder
    ) {
        // The base registration runs first, even when the container turns out to be unusable.
        super.registerViewForInteraction(container, clickViews, creativeViews, dislikeView, pagViewBinder)
        AdLogger.debug("TTMediationSDK_MAX", "MMaxNativeAd registerViewForInteraction")
        if (container is TTNativeAdView && mContext != null) {
            val bdahNativeAdFrameLayout = container // 是穿山甲的模板布局
            var nativeAdView: MaxNativeAdView?
            if (bdahNativeAdFrameLayout.getChildAt(0) is MaxNativeAdView) {
                nativeAdView = bdahNativeAdFrameLayout.getChildAt(0) as MaxNativeAdView
            } else {
                val newChildParent = FrameLayout(mContext!!)

                // Moves every child into a new FrameLayout, keeping its order and layout params;
                // each moved view is tagged under maxViewId.
                while (bdahNativeAdFrameLayout.childCount > 0) {
                    val childAt = bdahNativeAdFrameLayout.getChildAt(0)
                    bdahNativeAdFrameLayout.removeViewInLayout(childAt)
                    if (childAt != null) {
                        childAt.setTag(maxViewId, "tt_max_native_view_tag")
                        newChildParent.addView(childAt, newChildParent.childCount, childAt.layoutParams)
                    }
                }

                // Maps the host binder's view ids onto MAX's slots; the ids must refer to views
                // among the children just moved.
                val maxNativeAdViewBinder = MaxNativeAdViewBinder.Builder(newChildParent)
                    .setTitleTextViewId(pagViewBinder.titleId)
                    .setBodyTextViewId(pagViewBinder.decriptionTextId)
                    .setAdvertiserTextViewId(pagViewBinder.sourceId)
                    .setIconImageViewId(pagViewBinder.iconImageId)
                    .setMediaContentViewGroupId(pagViewBinder.mediaViewId)
                    .setOptionsContentViewGroupId(pagViewBinder.adChoicesContainerId)
                    .setCallToActionButtonId(pagViewBinder.callToActionId)
                    .build()
                nativeAdView = MaxNativeAdView(maxNativeAdViewBinder, mContext)
            }

            // Clears the container; in the reuse case this detaches the existing MaxNativeAdView,
            // which is added back below.
            bdahNativeAdFrameLayout.removeAllViews()

            // Renders the latest stored ad into the view through the loader that loaded it.
            nativeAdLoader?.render(nativeAdView, maxNativeAd)

            // The two -1 arguments are width and height, so the ad view fills the container as
            // MATCH_PARENT.
            bdahNativeAdFrameLayout.addView(nativeAdView, -1, -1)


            mTTNativeAdListener?.let {
                // This return leaves the whole method, not just the let block.
                if (mHasCallShow.get()) return // 避免重复回调 onAdShow()


                mHasCallShow.set(true)
                AdLogger.debug(
                    "TTMediationSDK_MAX",
                    "MMaxNativeAd registerViewForInteraction - onAdShow()"
                )
                it.onAdShow()
            }
        } else {
            AdLogger.debug(
                "TTMediationSDK_MAX",
                "should use TTNativeAdView as container"
            )
            // Reports the wrong container through the debug config instead of throwing.
            AdDebugConfig.instance.reportError("container must be BDAHNativeAdFrameLayout")
        }
    }

    override fun isReadyStatus(): PAGAdConstant.AdIsReadyStatus {
        // With no ad or no native content, the ad counts as not expired, so this reports ready.
        val isExpired = maxNativeAd?.nativeAd?.isExpired ?: false

        return if (isExpired) {
            PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY
        } else {
            PAGAdConstant.AdIsReadyStatus.AD_IS_READY
        }
    }

    /**
     * Destroys the ad and the loader but keeps both references, unlike onDestroy.
     */
    override fun unregisterView() {
        AdLogger.debug("TTMediationSDK_MAX", "MMaxNativeAd unregisterView")
        super.unregisterView()
        maxNativeAd?.let {
            nativeAdLoader?.destroy(it)
        }
        nativeAdLoader?.destroy()
    }

    override fun hasDestroyed(): Boolean {
        return hasDestroyed
    }

    /**
     * Volatile, so a thread that calls hasDestroyed sees the flag once onDestroy sets it.
     */
    @Volatile
    private var hasDestroyed = false

    /**
     * Releases the ad before its loader, clears both references, runs the base teardown and only
     * then sets the flag.
     */
    override fun onDestroy() {
        AdLogger.debug("TTMediationSDK_MAX", "MMaxNativeAd onDestroy")
        maxNativeAd?.let {
            nativeAdLoader?.destroy(it)
        }
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        maxNativeAd = null
        super.onDestroy()
        hasDestroyed = true
    }
}
