/*
 * Wraps a Pangle interstitial for the mediation base ad. loadAd requests an ad for a slot with the
 * given ad string, keeps the returned PAGInterstitialAd, and reports success or failure through
 * abstract notify methods. showAd attaches an interaction listener that passes click, show and
 * dismiss events to abstract hooks. The stored ad also serves as lifecycle state, since
 * hasDestroyed is true whenever it is null.
 */
package com.bytedance.msdk.adapter.pangle.ad;

import logging.AdLogger;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;

import java.util.Map;

public abstract class PangleInterstitialAd extends TTBaseAd {

    private PAGInterstitialAd interstitialAd;

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        // putAll writes the base-class entries into the map the Pangle ad returned, so on a shared
        // key the base value wins; with no ad or a null map only the base map is returned.
        if(interstitialAd!=null){
            Map<String, Object> mediaExtraInfo = interstitialAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                mediaExtraInfo.putAll(super.getMediaExtraInfo());
                return mediaExtraInfo;
            }
            return super.getMediaExtraInfo();
        }
        return super.getMediaExtraInfo();
    }

    @Override
    public boolean hasDestroyed() {
        // Also true before any successful load, because the field is only assigned in onAdLoaded.
        return interstitialAd == null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached before the reference is dropped, so later Pangle events no
        // longer reach the hooks.
        if (interstitialAd != null) {
            interstitialAd.setAdInteractionListener(null);
            interstitialAd = null;
        }
    }

    public void loadAd(String slotId, String admStr) {

        PAGInterstitialRequest request = new PAGInterstitialRequest();
        request.setAdString(admStr);
        // Loading is asynchronous: the result arrives in this listener, not as a return value.
        PAGInterstitialAd.loadAd(slotId, request, new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                // A success with a null ad is reported as a no-fill failure.
                if (pagInterstitialAd == null) {
                    AdLogger.warn("TTMediationSDK_PANGLE", "Pangle load success callback - onAdLoaded, but pagInterstitialAd = null");
                    notifyPAGInterstitialAdFailed(new AdError("The request was successful, but no ads were available"));
                } else {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle load success callback - onAdLoaded");
                    interstitialAd = pagInterstitialAd;
                    // When Pangle supplies a creative_id extra it is stored as text through
                    // String.valueOf; when it is absent the creative id is left unchanged.
                    Object object = interstitialAd.getExtraInfo("creative_id");
                    if (object != null){
                        setCreativeId(String.valueOf(object));
                    }
                    notifyPAGInterstitialAdLoaded(PangleInterstitialAd.this);
                }
            }

            @Override
            public void onError(int i, String s) {
                AdLogger.warn("TTMediationSDK_PANGLE", "Pangle load fail callback - onError, errorMsg: " + s + ", errorCode: " + i);
                // The Pangle error code and message are passed through unchanged.
                notifyPAGInterstitialAdFailed(new AdError(i, s));
            }
        });
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> localMediaExtra) {
        // With no loaded ad, or after destroy, showAd does nothing and no hook fires.
        if (interstitialAd != null) {
            // The listener is attached just before show, so this show's events reach the abstract
            // hooks.
            interstitialAd.setAdInteractionListener(new PAGInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onAdClicked");
                    interstitialAdClicked();
                }

                @Override
                public void onAdDismissed() {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onAdDismissed");
                    interstitialAdClose();
                }

                @Override
                public void onAdShowed() {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onAdShowed");
                    interstitialAdShow();
                }
            });
            interstitialAd.show(activity);
        }
    }

    public abstract void notifyPAGInterstitialAdFailed(AdError adError);

    public abstract void notifyPAGInterstitialAdLoaded(TTBaseAd baseAd);

    public abstract void interstitialAdClicked();

    public abstract void interstitialAdShow();

    public abstract void interstitialAdClose();

}
