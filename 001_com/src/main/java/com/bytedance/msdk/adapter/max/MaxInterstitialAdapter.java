/*
 * Loads AppLovin MAX interstitials for the mediation layer. loadAd checks that an interstitial
 * slot is present, applies the slot's mute setting to the AppLovin settings, and starts a new
 * InnerMaxInterstitialAd for each load. The inner ad forwards show, click, close and show-failure
 * events to its adapter callback when that callback is an interstitial listener. Load results go
 * to this adapter's notifyAdLoaded and notifyAdFailed.
 */
package com.bytedance.msdk.adapter.max;

import logging.AdLogger;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.max.ad.MMaxInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * max插屏广告的适配器
 */
public class MaxInterstitialAdapter extends PAGInterstitialBaseAdapter {
    private Context mContext;

    public MaxInterstitialAdapter() {
    }

    @Override
    public String getSdkVersion() {
        // If reading the SDK version throws, "0.0" is returned instead.
        try {
            return AppLovinSdk.VERSION;
        } catch (Exception e) {
        }
        return "0.0";
    }


    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);

        AdLogger.logInfo("TTMediationSDK_MAX", "prepare to load max Interstitial ad");

        PAGAdSlotBase mGMAdSlotInterstitialProxy = this.mGMAdSlotInterstitial;
        // The slot supplies the mute setting, so without it the load stops and fails through
        // notifyLoadFailBecauseGMAdSlotIsNull.
        if (mGMAdSlotInterstitialProxy == null) {
            AdLogger.logError("TTMediationSDK_MAX", "load max error");
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }


        this.mContext = context;

        // The ad is loaded whether or not mediaExtraInfo is null.
        {
            boolean isMute = mGMAdSlotInterstitialProxy.isMuted();
            // Mute is set on the AppLovin SDK settings for this context, not on this ad alone, so
            // it holds for later MAX ads too until changed.
            AppLovinSdk.getInstance(mContext).getSettings().setMuted(isMute);
            // A new ad object is made per load; its result comes back through
            // notifyMaxInterstitialAdLoaded or notifyMaxInterstitialAdFailed below.
            new InnerMaxInterstitialAd().loadAd(getAdSlotId(), getAdapterRit(), getAdapterLoadSort(), getDynFloorValue());
        }
    }

    @Override
    public String getAdNetWorkName() {
        return "max";
    }

    @Override
    public void destroy() {
    }

    public class InnerMaxInterstitialAd extends MMaxInterstitialAd {

        /**
         * Unchecked cast of the ad's callback; each caller checks instanceof first, so a callback
         * of another type is skipped instead of throwing.
         */
        private ITTAdapterInterstitialListener degradeAdapterCallback() {
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        @Override
        public void MaxInterstitialAdClose() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialClosed();
            }
        }

        @Override
        public void MaxInterstitialAdShow() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialShow();
            }

        }

        @Override
        public void MaxInterstitialAdClick() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialAdClick();
            }
        }

        @Override
        public void MaxInterstitialAdShowFail(AdError adError) {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialShowFail(adError);
            }
        }

        @Override
        public void notifyMaxInterstitialAdLoaded(TTBaseAd ttCustomAdapter) {

            // Qualified with the outer class so the loaded ad is reported by this adapter, not by
            // the inner ad object.
            MaxInterstitialAdapter.this.notifyAdLoaded(ttCustomAdapter);
        }

        @Override
        public void notifyMaxInterstitialAdFailed(AdError adError) {

            MaxInterstitialAdapter.this.notifyAdFailed(adError);
        }
    }
}
