/*
 * Loads Vungle interstitial ads for the mediation layer. loadAd runs the base load, checks the
 * slot and parameter map, and reads the app id from the map. It then creates an inner
 * VungleInterstitialAd and starts its load with the adm and slot id from the base adapter. The
 * inner class relays load results to this adapter's notifyAdLoaded and notifyAdFailed. It forwards
 * show, click, close and show-fail events to the adapter callback when that callback is an
 * ITTAdapterInterstitialListener.
 */
package com.bytedance.msdk.adapter.vungle;

import logging.AdLogger;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.vungle.ad.VungleBaseInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.vungle.ads.VungleAds;

import java.util.Map;

public class VungleInterstitialAdapter extends PAGInterstitialBaseAdapter {

    /**
     * Kept across loads and only overwritten when the map holds the key, so a later map without it
     * reuses the previous value.
     */
    private String mAppId;

    @Override
    public String getAdNetWorkName() {
        return "vungle";
    }

    @Override
    public String getSdkVersion() {
        // 第三方SDK的版本, 获取失败时返回 "0.0"
        try {
            return VungleAds.getSdkVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * 加载第三方广告入口
     */
    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        // The base load runs first; the slot checked next is an inherited field.
        super.loadAd(context, map);
        AdLogger.i("TTMediationSDK_VUNGLE", "Vungle Interstitial prepare load ad");

        // A null slot returns with no notification at all, unlike the null-map case below, which
        // reports a failure.
        if (mGMAdSlotInterstitial == null) {
            return;
        }

        if (map == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }

        if (map.containsKey("tt_ad_network_config_appid")) {
            mAppId = (String) map.get("tt_ad_network_config_appid");
        }

        // TextUtils.isEmpty treats both null and "" as missing, and both end in notifyAdFailed.
        if (TextUtils.isEmpty(mAppId)) {
            AdLogger.e("TTMediationSDK_VUNGLE", "loadAd Vungle ad load error mAppId == null");
            AdError error = new AdError("Vungle AppId can not be null");
            notifyAdFailed(error);
            return;
        }
        // A fresh inner ad is created per load; being an inner class, its callbacks reach this
        // particular adapter instance.
        VungleInterstitialAd vungleInterstitialAd = new VungleInterstitialAd();
        vungleInterstitialAd.loadAd(context, getAdm(), getAdSlotId());
    }

    public class VungleInterstitialAd extends VungleBaseInterstitialAd {

        @Override
        public void notifyInterstitialAdLoaded(TTBaseAd ttBaseAd) {
            VungleInterstitialAdapter.this.notifyAdLoaded(ttBaseAd);
        }

        @Override
        public void notifyInterstitialAdFailed(AdError adError) {
            VungleInterstitialAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void onInterstitialAdShowFail(AdError adError) {
            // instanceof is false for a null callback, so events are dropped silently when no
            // interstitial listener is attached.
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                ((ITTAdapterInterstitialListener) mTTAdatperCallback).onInterstitialShowFail(adError);
            }
        }

        @Override
        public void onInterstitialAdClick() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                ((ITTAdapterInterstitialListener) mTTAdatperCallback).onInterstitialAdClick();
            }
        }

        @Override
        public void onInterstitialAdShow() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                ((ITTAdapterInterstitialListener) mTTAdatperCallback).onInterstitialShow();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                ((ITTAdapterInterstitialListener) mTTAdatperCallback).onInterstitialClosed();
            }
        }
    }
}
