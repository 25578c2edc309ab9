/*
 * Connects the MAX app-open format to the splash slot of the mediation layer. loadAd checks the
 * splash slot and then starts an InnerMaxSplashAd with the slot id and the adapter rit. The load
 * result flows back to this adapter's notify methods. No ad reference is kept, so destroy is
 * empty.
 */
package com.bytedance.msdk.adapter.max;

import logging.AdLogger;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.msdk.adapter.ad.PAGSplashBaseAdapter;
import com.bytedance.msdk.adapter.max.ad.MMaxSplashdAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * max开屏广告的适配器: loads MMaxSplashdAd (a MAX app-open ad).
 */
public class MaxSplashAdapter extends PAGSplashBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Returns "0.0" when reading the AppLovin version throws an Exception.
        try {
            return AppLovinSdk.VERSION;
        } catch (Exception e) {
        }
        return "0.0";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);
        AdLogger.logInfo("TTMediationSDK_MAX", "prepare to load max splash ad");
        // If the slot is null, the load ends with the null-slot failure and no MAX request is
        // made.
        if (mGMAdSlotSplash == null) {
            AdLogger.logError("TTMediationSDK_MAX", "load max error");
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        new InnerMaxSplashAd().loadAd(getAdSlotId(), getAdapterRit());
    }

    @Override
    public String getAdNetWorkName() {
        return "max";
    }

    @Override
    public void destroy() {
    }

    /**
     * Forwards the splash load success or failure to the enclosing adapter.
     */
    public class InnerMaxSplashAd extends MMaxSplashdAd {
        @Override
        public void notifyMaxSplashAdLoaded(TTBaseAd ttBaseAd) {
            MaxSplashAdapter.this.notifyAdLoaded(ttBaseAd);
        }

        @Override
        public void notifyMaxSplashAdLoadedFailed(AdError adError) {
            MaxSplashAdapter.this.notifyAdFailed(adError);
        }
    }
}
