/*
 * Connects Mintegral interstitials to the mediation layer. loadAd checks the interstitial slot and
 * then starts an InnerMintegralInterstitialAd with the slot id, the adm and the mute code. That
 * inner ad reports load results to the adapter's notify methods, and it sends click, show, close
 * and show-failure events to the callback inherited from TTBaseAd.
 */
package com.bytedance.msdk.adapter.mintegral;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGInterstitialBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.mintegral.ad.MintegralInterstitialAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * mintegral插屏广告的适配器: loads MintegralInterstitialAd (server bidding with the adm, else waterfall) and
 * hands its show events to the caller's interstitial listener.
 */
public class MintegralInterstitialAdapter extends PAGInterstitialBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Returns a fixed string instead of asking the Mintegral SDK.
        return "16.8.61";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);
        AdLogger.info("TTMediationSDK_MINTEGRAL", commonLogStr("mintegral interstitial ad prepare to load"));
        // If the slot is null after super.loadAd, the load ends with the null-slot failure before
        // any Mintegral call.
        if (mGMAdSlotInterstitial == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // Mintegral's mute codes: 1 mute, 2 sound on.
        new InnerMintegralInterstitialAd().loadAd(context, getAdSlotId(), getAdm(), mGMAdSlotInterstitial.isMuted() ? 1 : 2);
    }

    @Override
    public String getAdNetWorkName() {
        return "mintegral";
    }

    @Override
    public void destroy() {
    }

    public class InnerMintegralInterstitialAd extends MintegralInterstitialAd {
        /**
         * Returns the inherited callback only when it implements the interstitial listener.
         * Otherwise it returns null, so a missing or different callback silently drops the event
         * instead of throwing.
         */
        private ITTAdapterInterstitialListener listener() {
            return mTTAdatperCallback instanceof ITTAdapterInterstitialListener
                    ? (ITTAdapterInterstitialListener) mTTAdatperCallback : null;
        }

        @Override
        public void notifyMTGInterstitialAdLoaded(TTBaseAd adapter) {
            MintegralInterstitialAdapter.this.notifyAdLoaded(adapter);
        }

        @Override
        public void notifyMTGInterstitialAdFailed(AdError adError) {
            MintegralInterstitialAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void interstitialAdClicked() {
            // The callback is looked up again on every event, so a callback set after the load
            // still receives the event.
            if (listener() != null) listener().onInterstitialAdClick();
        }

        @Override
        public void interstitialAdClose() {
            if (listener() != null) listener().onInterstitialClosed();
        }

        @Override
        public void interstitialAdShow() {
            if (listener() != null) listener().onInterstitialShow();
        }

        @Override
        public void interstitialAdShowFail(AdError adError) {
            // The show failure passes its AdError through unchanged.
            if (listener() != null) listener().onInterstitialShowFail(adError);
        }
    }
}
