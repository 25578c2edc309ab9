/*
 * Wraps a Facebook SDK interstitial ad so the mediation base class can load, check, show and
 * destroy it. loadAd creates the SDK ad for a placement and bid payload and attaches
 * interstitialAdListener. That listener turns SDK callbacks into the abstract load, fail, show,
 * click and close hooks a subclass implements. isReadyStatus and showAd both read the same
 * interstitialAd field. onDestroy marks the object destroyed and releases the SDK ad on the UI
 * thread.
 */
package com.bytedance.msdk.adapter.facebook.ad;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

public abstract class FacebookInterstitialAd extends TTBaseAd {


    /**
     * Assigned only by loadAd and cleared by the UI-thread task in onDestroy. While null,
     * isReadyStatus reports not ready and showAd only logs.
     */
    private InterstitialAd interstitialAd;
    /**
     * Volatile because onDestroy writes it and hasDestroyed may be read from another thread. It
     * turns true before the posted release runs, so interstitialAd can still be non-null for a
     * moment after this reads true.
     */
    private volatile boolean hasDestroyed = false;


    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }


    @Override
    public void onDestroy() {
        hasDestroyed = true;
        // The release is posted to the UI thread, while the flag above is set synchronously, so
        // hasDestroyed reports true at once.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != interstitialAd) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
        // The base cleanup runs immediately and does not wait for the posted release.
        super.onDestroy();
    }

    @Override
    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
        // The loaded check comes before the invalidation check, so an ad that never finished
        // loading is reported as not ready, never as expired.
        if (null == interstitialAd || !interstitialAd.isAdLoaded()) {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        if (interstitialAd.isAdInvalidated()) {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        } else {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
        }
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> localExtra) {
        // When the ad is not loaded or is invalidated, showAd only logs; no failure hook is called
        // on the subclass.
        if (null == interstitialAd || !interstitialAd.isAdLoaded()) {
            AdLogger.error("TTMediationSDK_FACEBOOK", "FacebookInterstitialAd show fail - interstitialAd == null");
        } else {
            if (interstitialAd.isAdInvalidated()) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "FacebookRewardAd show fail - interstitialAd.isAdInvalidated()");
            } else {
                interstitialAd.show();
            }
        }
    }


    public void loadAd(Context context, String placementId, String adm) {
        // Each call replaces the field with a new SDK ad, so later readiness checks and shows
        // refer to the most recent load.
        interstitialAd = new InterstitialAd(context, placementId);
        // adm is passed to the SDK as the bid payload, and the shared listener field receives
        // every callback of this load.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).withBid(adm).build();
        interstitialAd.loadAd(loadAdConfig);
    }


    /**
     * Instance field initializer, so the listener exists once the constructor finishes, before
     * loadAd can pass it to the SDK.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onError(Ad ad, com.facebook.ads.AdError error) {
            // A null SDK error is still reported as a failure, using a default AdError with no
            // code or message from the SDK.
            if (error == null) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "Facebook load fail callback - onError, error = null");
                notifyFBInterstitialAdFailed(new com.bytedance.msdk.api.AdError());
            } else {
                AdLogger.error("TTMediationSDK_FACEBOOK", "Facebook load fail callback - onError, errorMsg: "
                        + error.getErrorMessage() + ", errorCode: " + error.getErrorCode());
                notifyFBInterstitialAdFailed(new com.bytedance.msdk.api.AdError(error.getErrorCode(), error.getErrorMessage()));
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onLoggingImpression");
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onInterstitialDisplayed");
            // The subclass show hook is driven by the display callback; the logging-impression
            // callback above only logs.
            interstitialAdShow();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // A success callback without an ad object is turned into a load failure with a fixed
            // message.
            if (ad == null) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "Facebook load success callback - onAdLoaded, but ad = null");
                notifyFBInterstitialAdFailed(new com.bytedance.msdk.api.AdError("The request was successful, but no ads were available"));
            } else {
                AdLogger.info("TTMediationSDK_FACEBOOK", "Facebook load success callback - onAdLoaded");
                // Passes the outer adapter instance, not the SDK ad, so the subclass receives the
                // object that owns interstitialAd.
                notifyFBInterstitialAdLoaded(FacebookInterstitialAd.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onAdClicked");
            interstitialAdClicked();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onInterstitialDismissed");
            interstitialAdClose();
        }
    };


    public abstract void notifyFBInterstitialAdLoaded(TTBaseAd ad);

    public abstract void notifyFBInterstitialAdFailed(com.bytedance.msdk.api.AdError error);


    public abstract void interstitialAdClicked();

    public abstract void interstitialAdShow();

    public abstract void interstitialAdClose();


}
