/*
 * Loads AppLovin interstitial ads for the mediation layer. loadAd runs the base load and then, if
 * an interstitial slot config is present, builds an inner ALVINInterstitialAd and loads it with
 * the context, the slot id and the slot's mute flag. The inner class forwards click, close and
 * show events to the adapter callback only when that callback is an interstitial listener. It
 * sends load success or failure straight to the outer adapter's notify methods.
 */
package com.bytedance.msdk.adapter.applovin;

import logging.AdLogger;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.applovin.ad.ApplovinInterstitialAd;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

public class ApplovinInterstitialAdapter extends PAGInterstitialBaseAdapter  {

    private Context mContext;

    @Override
    public String getSdkVersion() {
        try {
            return AppLovinSdk.VERSION;
        } catch (Exception e) {
        }
        // Reached only when reading the SDK version throws an Exception.
        return "0.0";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        super.loadAd(context, map);
        AdLogger.info("TTMediationSDK_APPLOVIN","prepare to load applovin Interstitial ad");
        // With no interstitial slot config, the load fails at once and no ad object is created.
        if (mGMAdSlotInterstitial != null) {
            mContext = context;

            boolean mutedIfPossible = mGMAdSlotInterstitial.isMuted();
            // A fresh ad object is built for each load; the adapter keeps no reference to it, only
            // the context.
            ALVINInterstitialAd ad = new ALVINInterstitialAd();
            ad.loadAd(mContext,getAdSlotId(),mutedIfPossible);

        } else {
            AdLogger.error("TTMediationSDK_APPLOVIN","load applovin error");
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    @Override
    public String getAdNetWorkName() {
        return "applovin";
    }


    @Override
    public void destroy() {

    }


    public class ALVINInterstitialAd extends ApplovinInterstitialAd{

        private ITTAdapterInterstitialListener degradeAdapterCallback() {
            // The cast is unchecked; every caller tests instanceof first, so it cannot fail at
            // those sites.
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        @Override
        public void interstitialAdClicked() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialAdClick();
            }
        }

        @Override
        public void interstitialAdClose() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialClosed();
            }
        }

        @Override
        public void interstitialAdShow() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialShow();
            }
        }

        @Override
        public void notifyInterstitialAdFailed(AdError error) {
            // Load results skip the callback type check and go through the outer adapter's notify
            // methods, so they are reported whatever the callback type.
            ApplovinInterstitialAdapter.this.notifyAdFailed(error);
        }

        @Override
        public void notifyInterstitialAdLoaded(TTBaseAd ttBaseAd) {
            ApplovinInterstitialAdapter.this.notifyAdLoaded(ttBaseAd);
        }

    }
}
