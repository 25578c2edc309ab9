/*
 * Loads InMobi interstitial ads through the mediation adapter layer. loadAd checks that the slot,
 * context and localExtra are all present, then creates an InnerInmonbiInterstitialAd and starts
 * its load with the slot id, adapter rit and ad string; the inner subclass routes that ad's
 * load-success and load-failure notifications back to this adapter's notifyAdLoaded and
 * notifyAdFailed.
 */
package com.bytedance.msdk.adapter.inmobi;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.inmobi.ad.InmobiInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InmobiInterstitialAdapter extends PAGInterstitialBaseAdapter {
    @Override
    public void destroy() {

    }

    @Override
    public String getAdNetWorkName() {
        return "inmobi";
    }

    @Override
    public String getSdkVersion() {
        // Falls back to "0.0" when the SDK version lookup throws an Exception.
        try {
            String version = InMobiSdk.getVersion();
            return version;
        } catch (Exception e) {
            return "0.0";
        }
    }

    @Override
    public void loadAd(Context context, final Map<String, Object> localExtra) {
        super.loadAd(context, localExtra);
        AdLogger.info("TTMediationSDK_INMOBI", "prepare to load inmobi Interstitial ad");
        // If any of the three is missing, not only the slot, the load ends in the same slot-null
        // failure notification.
        if (mGMAdSlotInterstitial != null && context != null && localExtra != null) {
            InnerInmonbiInterstitialAd innerInmonbiInterstitialAd = new InnerInmonbiInterstitialAd();
            innerInmonbiInterstitialAd.loadAd(context, getAdSlotId(), getAdapterRit(), getAdm());
        } else {
            AdLogger.error("TTMediationSDK_INMOBI", "load inmobi error");
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    public class InnerInmonbiInterstitialAd extends InmobiInterstitialAd {
        @Override
        public void notifyInmobiInterstitialAdFailed(AdError adError) {
            InmobiInterstitialAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void notifyInmobiInterstitialAdLoaded(TTBaseAd ad) {
            InmobiInterstitialAdapter.this.notifyAdLoaded(ad);
        }
    }
}
