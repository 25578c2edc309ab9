/*
 * Connects Pangle interstitials to the mediation layer. loadAd checks the interstitial slot and
 * then starts an InnerPangleInterstitialAd with the slot id and the adm. That inner ad reports
 * load results to the adapter's notify methods, and it sends click, show and close to the callback
 * inherited from TTBaseAd when that callback is an interstitial listener.
 */
package com.bytedance.msdk.adapter.pangle;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.pangle.ad.PangleInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;

import java.util.Map;

/**
 * pangle插屏广告的适配器: loads PangleInterstitialAd with the adm as its ad string and hands its show events to
 * the caller's interstitial listener.
 */
public class PangleInterstitialAdapter extends PAGInterstitialBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Read from the Pangle SDK at call time.
        return PAGMSdk.getSDKVersion();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);
        AdLogger.info("TTMediationSDK_PANGLE", commonLogStr("pangle interstitial ad prepare to load"));
        // If the slot is null after super.loadAd, the load ends with the null-slot failure before
        // any Pangle call.
        if (mGMAdSlotInterstitial == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        new InnerPangleInterstitialAd().loadAd(getAdSlotId(), getAdm());
    }

    @Override
    public String getAdNetWorkName() {
        return "pangle";
    }

    @Override
    public void destroy() {
    }

    public class InnerPangleInterstitialAd extends PangleInterstitialAd {
        /**
         * Returns null unless the inherited callback implements the interstitial listener. In that
         * case the event handlers below do nothing rather than throw.
         */
        private ITTAdapterInterstitialListener listener() {
            return mTTAdatperCallback instanceof ITTAdapterInterstitialListener
                    ? (ITTAdapterInterstitialListener) mTTAdatperCallback : null;
        }

        @Override
        public void notifyPAGInterstitialAdFailed(AdError adError) {
            PangleInterstitialAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void notifyPAGInterstitialAdLoaded(TTBaseAd baseAd) {
            PangleInterstitialAdapter.this.notifyAdLoaded(baseAd);
        }

        @Override
        public void interstitialAdClicked() {
            // The callback is looked up on each event, so the handler uses whatever callback is
            // current when the event fires.
            if (listener() != null) listener().onInterstitialAdClick();
        }

        @Override
        public void interstitialAdShow() {
            if (listener() != null) listener().onInterstitialShow();
        }

        @Override
        public void interstitialAdClose() {
            if (listener() != null) listener().onInterstitialClosed();
        }
    }
}
