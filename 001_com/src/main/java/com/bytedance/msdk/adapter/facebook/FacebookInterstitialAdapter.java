/*
 * Loads a Facebook interstitial through the mediation framework by delegating to a
 * FacebookInterstitialAd subclass. The inner FBInterstitialAd is non-static so that its overrides
 * can forward load results to this adapter's notifyAdLoaded and notifyAdFailed. It also passes
 * show, click and close events to the framework's interstitial listener.
 */
package com.bytedance.msdk.adapter.facebook;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.facebook.ad.FacebookInterstitialAd;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

public class FacebookInterstitialAdapter extends PAGInterstitialBaseAdapter {
    private Context mContext;

    @Override
    public void loadAd(Context context, Map<String, Object> adapterConfig) {
        super.loadAd(context, adapterConfig);
        AdLogger.logDebug("TTMediationSDK_FACEBOOK", "facebook interstitial ad prepare to load");
        // A null interstitial slot ends the load with a failure notice before the context is
        // stored or any Facebook request is made.
        if (mGMAdSlotInterstitial == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        this.mContext = context;
        // With a null adapterConfig nothing is loaded and no callback is sent.
        if (adapterConfig != null) {
            FBInterstitialAd interstitialAdapter = new FBInterstitialAd();
            // A new FBInterstitialAd is created for each load, and the adapter keeps no reference
            // to it.
            interstitialAdapter.loadAd(context, getAdSlotId(), getAdm());
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getAdNetWorkName() {
        return "facebook";
    }

    @Override
    public String getSdkVersion() {
        return FacebookAdapterConfiguration.FACEBOOK_SDK_VERSION;
    }

    public class FBInterstitialAd extends FacebookInterstitialAd {
        /**
         * Each caller checks instanceof before calling this, so the cast cannot throw, and a
         * callback of another type silently drops the event.
         */
        private ITTAdapterInterstitialListener degradeAdapterCallback() {
            return (ITTAdapterInterstitialListener) mTTAdatperCallback;
        }

        @Override
        public void notifyFBInterstitialAdLoaded(TTBaseAd ttBaseAd) {
            FacebookInterstitialAdapter.this.notifyAdLoaded(ttBaseAd);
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
        public void interstitialAdClicked() {
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialAdClick();
            }
        }

        @Override
        public void notifyFBInterstitialAdFailed(AdError error) {
            FacebookInterstitialAdapter.this.notifyAdFailed(error);
        }

    }
}
