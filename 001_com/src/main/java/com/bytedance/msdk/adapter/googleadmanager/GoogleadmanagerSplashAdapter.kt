/*
 * Loads a splash slot by handing it to the mixed interstitial loader when the mediation sub type
 * is 15, and reports a load failure for any other sub type. The adapter passes its own bid string,
 * slot id and itself to that loader. Network name and SDK version are reported the same way as in
 * the reward adapter.
 */
package com.bytedance.msdk.adapter.googleadmanager

import logging.AdLogger
import android.content.Context
import com.bytedance.msdk.adapter.ad.PAGSplashBaseAdapter
import com.bytedance.msdk.api.AdError
import com.google.android.gms.ads.MobileAds

class GoogleadmanagerSplashAdapter : PAGSplashBaseAdapter() {
    override fun loadAd(context: Context?, map: Map<String, Any>?) {
        super.loadAd(context, map)
        AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "GoogleAdManager splash prepare load ad")
        // A null slot or a null map skips loading without any callback.
        if (mGMAdSlotSplash != null && map != null) {
            try {
                var subtype: Any?
                subtype = map.get("tt_ad_sub_type")
                AdLogger.info("TTMediationSDK_GOOGLEADMANAGER", "subtype=$subtype")
                // Sub type 15: splash slot served by an interstitial ad
                if (subtype != null && subtype.toString().toInt() == 15) {
                    val gamInterstitialAd = GoogleadmanagerSplashMixInterstitalLoader.GAMInterstitialAd()
                    gamInterstitialAd.loadAd(context, adm, adSlotId, this)
                } else {
                    notifyAdFailed(AdError("splash mix interstitial subType = $subtype"))
                }
            } catch (e: java.lang.Exception) {
                // Exceptions are only logged here; no failure is reported to the caller.
                AdLogger.errorWithThrowable(
                    "TTMediationSDK_GOOGLEADMANAGER",
                    "splash mix interstitial loadAd Exception",
                    e
                );
            }
        }
    }

    override fun getAdNetWorkName(): String {
        return "googleadmanager"
    }

    override fun getSdkVersion(): String {
        return try {
            MobileAds.getVersion().toString()
        } catch (e: Exception) {
            "0.0"
        }
    }

    override fun destroy() {}
}
