/*
 * Connects the MAX native format to the mediation layer. loadAd checks the native slot and then
 * starts an InnerMaxNativeAd, which forwards its load result to this adapter's notifyAdLoaded or
 * notifyAdFailed. The adapter keeps no reference to the ad it starts, so destroy has nothing to
 * release.
 */
package com.bytedance.msdk.adapter.max;

import logging.AdLogger;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.msdk.adapter.ad.PAGNativeBaseAdapter;
import com.bytedance.msdk.adapter.max.ad.MMaxNativeAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * max原生广告的适配器: loads MMaxNativeAd with the native slot's MAX placement and AdMob options.
 */
public class MaxNativeAdapter extends PAGNativeBaseAdapter {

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
        AdLogger.logInfo("TTMediationSDK_MAX", "prepare to load max native ad");
        // super.loadAd runs first. If the slot is still null, the load ends with the null-slot
        // failure and no request reaches MAX.
        if (mGMAdSlotNative == null) {
            AdLogger.logError("TTMediationSDK_MAX", "load max error");
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // A missing placement is passed on as an empty string, not null, together with the slot's
        // AdMob native options.
        String placement = mGMAdSlotNative.getMaxPlacementID();
        new InnerMaxNativeAd().loadAd(context, getAdSlotId(), getAdapterLoadSort(), getDynFloorValue(),
                placement != null ? placement : "", mGMAdSlotNative.getAdmobNativeAdOptions());
    }

    @Override
    public String getAdNetWorkName() {
        return "max";
    }

    @Override
    public void destroy() {
    }

    /**
     * An inner class, so its two load callbacks can reach the enclosing adapter's notify methods.
     */
    public class InnerMaxNativeAd extends MMaxNativeAd {
        @Override
        public void notifyMaxNativeAdLoaded(TTBaseAd ad) {
            MaxNativeAdapter.this.notifyAdLoaded(ad);
        }

        @Override
        public void notifyMaxNativeAdLoadFailed(AdError adError) {
            MaxNativeAdapter.this.notifyAdFailed(adError);
        }
    }
}
