/*
 * Decides how a Pangle splash slot loads and hands the choice to PangleSplashMixInterstitalLoader.
 * It passes this adapter as the target for the result. The adapter itself keeps no ad, so destroy
 * is empty.
 */
package com.bytedance.msdk.adapter.panglem

import logging.AdLogger
import android.content.Context
import com.bytedance.msdk.adapter.ad.PAGSplashBaseAdapter
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk

/**
 * 加载pangle开屏广告: an app-open ad, or with sub type 15 an interstitial (开屏混出插屏), through
 * PangleSplashMixInterstitalLoader; load sort 100 (client bidding) takes the price from the ad's revenue.
 */
class PanglemSplashAdapter : PAGSplashBaseAdapter() {

    override fun loadAd(context: Context?, extraObject: MutableMap<String, Any>?) {
        super.loadAd(context, extraObject)
        AdLogger.info("TTMediationSDK_PANGLE", "loadAd - pangle splash ad prepare to load")
        // If the slot is null after super.loadAd, the load ends with the null-slot failure before
        // a loader is chosen.
        if (mGMAdSlotSplash == null) {
            notifyLoadFailBecauseGMAdSlotIsNull()
            return
        }
        val clientBidding = adapterLoadSort == 100
        // A missing key, or a value that does not parse as an integer, gives null, which falls
        // through to the splash branch. For example, the text "15" parses and selects the
        // interstitial branch.
        val subType = extraObject?.get("tt_ad_sub_type")?.toString()?.toIntOrNull()
        if (subType == 15) {
            // The interstitial loader gets an empty string when the slot id is null, while the
            // splash loader below receives the nullable id as it is.
            PangleSplashMixInterstitalLoader.PangleInterstitialAd().loadAd(adm, adSlotId ?: "", this, clientBidding)
        } else {
            PangleSplashMixInterstitalLoader.PangleSplashAd().loadAd(FETCH_DELAY_MS, adSlotId, adm, this, clientBidding)
        }
    }

    override fun destroy() {
    }

    override fun getSdkVersion(): String = PAGMSdk.getSDKVersion()

    override fun getAdNetWorkName(): String = "panglem"

    private companion object {
        /**
         * Passed as the first argument to the splash loader.
         */
        const val FETCH_DELAY_MS = 3000
    }
}
