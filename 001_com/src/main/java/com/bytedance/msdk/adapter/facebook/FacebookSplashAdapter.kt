/*
 * Loads a Facebook splash slot only as a splash-mixed interstitial. After the base loadAd, it
 * needs a splash slot and extras, then reads tt_ad_sub_type. A matching subtype hands adm,
 * adSlotId and this adapter to FacebookInterstitialAd. Any other subtype reports a failure.
 */
package com.bytedance.msdk.adapter.facebook

import logging.AdLogger
import android.content.Context
import com.bytedance.msdk.adapter.ad.PAGSplashBaseAdapter
import com.bytedance.msdk.api.AdError

/**
 * 加载fb开屏广告
 */
class FacebookSplashAdapter : PAGSplashBaseAdapter() {

    override fun loadAd(context: Context?, extraObject: MutableMap<String, Any>?) {
        super.loadAd(context, extraObject)
        AdLogger.info("TTMediationSDK_FACEBOOK", "loadAd - facebook ad prepare to load")
        // A missing slot or missing extras ends the load without any success or failure
        // notification.
        mGMAdSlotSplash ?: return
        extraObject ?: return
        try {
            val value = extraObject.get("tt_ad_sub_type")
            AdLogger.debug("TTMediationSDK_FACEBOOK", "subtype=$value")
            // 子类型 15：开屏混出插屏
            if (value != null && value.toString()
                    .toInt() == 15
            ) {
                // This adapter is passed as the loader adapter, so the interstitial's load result
                // is reported through it.
                FacebookSplashMixIntertitalLoader.FacebookInterstitialAd().loadAd(
                    context,
                    adm,
                    adSlotId,
                    this
                )
                return
            }
            // For example, subtype 3, or a missing subtype, reaches this line and fails with that
            // value in the message.
            notifyAdFailed(AdError("splash mix interstitial subType = $value"))
        } catch (e: Exception) {
            // Any exception, such as toInt on a non-numeric subtype, is caught here and only
            // logged.
            AdLogger.exception("TTMediationSDK_FACEBOOK", "splash mix interstitial loadAd Exception", e)
        }
    }

    override fun destroy() {

    }

    /**
     * 获取 sdk 版本号
     */
    override fun getSdkVersion(): String {
        return "6.18.0"
    }

    /**
     * 返回平台名称
     */
    override fun getAdNetWorkName(): String {
        return "facebook"
    }
};
