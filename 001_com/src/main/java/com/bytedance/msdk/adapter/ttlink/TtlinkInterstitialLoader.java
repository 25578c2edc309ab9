/*
 * Loads an interstitial through the network SDK and, on success, wraps it in InterstitialAd and
 * passes it to the adapter's notifyAdLoaded. A load error becomes an AdError with the same code
 * and message for notifyAdFailed. The wrapper sets its CPM once, at construction, from priceOf. It
 * attaches the interaction listener only when showAd runs, just before the ad is shown. Each event
 * looks up the wrapper's callback at the moment it fires, so a callback set after loading still
 * hears it.
 */
package com.bytedance.msdk.adapter.ttlink;

import logging.AdLogger;

import android.app.Activity;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.ttadn.api.interstitial.TtlinkInterstitialAd;
import com.bytedance.sdk.ttadn.api.interstitial.TtlinkInterstitialAdInteractionListener;
import com.bytedance.sdk.ttadn.api.interstitial.TtlinkInterstitialAdLoadListener;
import com.bytedance.sdk.ttadn.api.interstitial.TtlinkInterstitialRequest;

import java.util.Map;

/**
 * Loads a TTLink interstitial through the network SDK and hands the adapter an ad priced by the network's price
 * (per thousand, as cents); its show, click and close go to the caller's interstitial listener.
 */
public class TtlinkInterstitialLoader {

    public void loadAd(String slotId, TtlinkInterstitialRequest request, TTAbsAdLoaderAdapter adapter) {
        TtlinkInterstitialAd.loadAd(slotId, request, new TtlinkInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(TtlinkInterstitialAd ad) {
                AdLogger.info("TTMediationSDK_TTLINK", "TtlinkInterstitialLoader onAdLoaded success");
                adapter.notifyAdLoaded(new InterstitialAd(ad));
            }

            @Override
            public void onError(int errorCode, String message) {
                AdLogger.error("TTMediationSDK_TTLINK", "TtlinkInterstitialLoader load fail errorCode:" + errorCode + " message:" + message);
                adapter.notifyAdFailed(new AdError(errorCode, message));
            }
        });
    }

    /**
     * Reads "price" from the extra info; a null map, a missing key or a non-numeric value gives 0,
     * so the ad is priced at 0 rather than failing.
     */
    static double priceOf(Map<String, Object> mediaExtraInfo) {
        Object price = mediaExtraInfo == null ? null : mediaExtraInfo.get("price");
        return price instanceof Number ? ((Number) price).doubleValue() : 0d;
    }

    public static class InterstitialAd extends TTBaseAd {
        private final TtlinkInterstitialAd ad;

        InterstitialAd(TtlinkInterstitialAd ad) {
            this.ad = ad;
            // A price of 12.5 gives a CPM of 1250.
            setCpm(priceOf(ad.getMediaExtraInfo()) * 100);
        }

        /**
         * Null when mTTAdatperCallback is unset or is not an interstitial listener, so each event
         * below checks before forwarding.
         */
        private ITTAdapterInterstitialListener listener() {
            return mTTAdatperCallback instanceof ITTAdapterInterstitialListener
                    ? (ITTAdapterInterstitialListener) mTTAdatperCallback : null;
        }

        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
            // Set before show so that the show and any early failure reach the listener; each
            // network event maps to the matching interstitial callback.
            ad.setAdInteractionListener(new TtlinkInterstitialAdInteractionListener() {
                @Override
                public void onRewardedAdShow() {
                    if (listener() != null) listener().onInterstitialShow();
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    // A null error is replaced with a new AdError so the listener is not handed
                    // null.
                    if (listener() != null) listener().onInterstitialShowFail(adError != null ? adError : new AdError());
                }

                @Override
                public void onRewardClick() {
                    if (listener() != null) listener().onInterstitialAdClick();
                }

                @Override
                public void onRewardedAdClosed() {
                    if (listener() != null) listener().onInterstitialClosed();
                }
            });
            ad.show(activity);
        }
    }
}
