/*
 * Adapts one InMobi interstitial to the mediation layer's TTBaseAd contract. loadAd checks the
 * placement id, builds an InMobiInterstitial bound to inmobiListener, and loads it either plainly
 * or from server-supplied data. The listener turns load results into the two abstract notify
 * methods, which a subclass implements. It turns display, click, dismiss and display-failure
 * events into calls on the adapter callback when that callback is an interstitial listener. showAd
 * does something only after loadAd has created the interstitial, and onDestroy marks the ad
 * destroyed before it releases it.
 */
package com.bytedance.msdk.adapter.inmobi.ad;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.inmobi.InmobiAdapterUtil;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

/**
 * inmobi插屏广告需要执行的方法
 */
public abstract class InmobiInterstitialAd extends TTBaseAd {

    public InMobiInterstitial mInMobiInterstitial;
    /**
     * Written by onDestroy and read through hasDestroyed; volatile so a read on another thread
     * sees the write at once.
     */
    private volatile boolean hasDestroyed = false;

    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }

    /**
     * Unchecked cast of the inherited callback; every caller checks instanceof
     * ITTAdapterInterstitialListener first, so a callback of another type is skipped instead of
     * throwing ClassCastException.
     */
    private ITTAdapterInterstitialListener degradeAdapterCallback() {
        return (ITTAdapterInterstitialListener) mTTAdatperCallback;
    }

    @Override
    public void onDestroy() {
        // The flag is set synchronously, before the interstitial reference is dropped on the UI
        // thread, so hasDestroyed already reports true while that task is still queued.
        hasDestroyed = true;
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInMobiInterstitial != null) {
                    mInMobiInterstitial = null;
                }
            }
        });

        super.onDestroy();

    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {

        AdLogger.logDebug("TTMediationSDK_INMOBI", "showAd inmobi ad");
        // Before loadAd, or after onDestroy has cleared the reference, this does nothing and no
        // show or failure callback follows.
        if (mInMobiInterstitial != null)
            mInMobiInterstitial.show();
    }

    public void loadAd(Context context, String placementId, String appId, String serverData) {
        AdLogger.logDebug("TTMediationSDK_INMOBI", "start to load inmobi ad slotId: " + placementId);
        long placementIdLong;
        try {
            // The placement id must parse as a decimal long; null, empty or text such as "abc"
            // throws here and is reported as a conversion failure before any other check.
            placementIdLong = Long.parseLong(placementId);
        } catch (Exception e) {
            notifyInmobiInterstitialAdFailed(new AdError("load error, placementID convert error"));
            return;
        }
        if (TextUtils.isEmpty(placementId) || context == null) {
            notifyInmobiInterstitialAdFailed(new AdError("load error, context is null or privacy config conflict!"));
            return;
        }

        // A fresh interstitial is created on each call, replacing any earlier one, and it always
        // reports to inmobiListener.
        mInMobiInterstitial = new InMobiInterstitial(context, placementIdLong, inmobiListener);

        // Without server data a normal request is made; otherwise the string is passed as bytes in
        // the platform default charset.
        if (TextUtils.isEmpty(serverData)) {
            AdLogger.logDebug("TTMediationSDK_INMOBI", "start to load inmobi ad without adm ");
            mInMobiInterstitial.load();
        } else {
            byte[] data = serverData.getBytes();
            mInMobiInterstitial.load(data);
        }
    }

    /**
     * Load outcomes always go to the abstract notify methods, while display, click and dismiss
     * events reach the adapter callback only when it implements ITTAdapterInterstitialListener.
     */
    InterstitialAdEventListener inmobiListener = new InterstitialAdEventListener() {
        @Override
        public void onAdImpression(InMobiInterstitial inMobiInterstitial) {
            super.onAdImpression(inMobiInterstitial);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            AdLogger.logInfo("TTMediationSDK_INMOBI", "Inmobi show callback - onAdHidden");
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialClosed();
            }
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
            AdLogger.logInfo("TTMediationSDK_INMOBI", "Inmobi show callback - onAdDisplayed, adn: ");
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialShow();
            }
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            // The InMobi callback carries no error detail, so a fixed code 300 and a fixed message
            // are sent.
            AdLogger.logInfo("TTMediationSDK_INMOBI", "Inmobi show callback - onAdDisplayFailed, errorMsg: " + "" + ", errorCode: " + "300");
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialShowFail(new AdError(300, "inmobi onAdDisplayFailed, errorMsg"));
            }
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo inMobiAdMetaInfo) {
            AdLogger.logInfo("TTMediationSDK_INMOBI", "inmobi load success callback - onAdLoaded, adn: ");
            notifyInmobiInterstitialAdLoaded(InmobiInterstitialAd.this);
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // The request status is mapped to the mediation error code by InmobiAdapterUtil, while
            // its own message is kept as the error text.
            int errorCode = InmobiAdapterUtil.getInmobiAdnError(inMobiAdRequestStatus);
            String errorMessage = inMobiAdRequestStatus.getMessage();
            AdLogger.logInfo("TTMediationSDK_INMOBI", "Inmobi load fail callback - onAdLoadFailed, errorMsg: " + errorMessage + ", errorCode: " + errorCode);
            notifyInmobiInterstitialAdFailed(new AdError(errorCode, errorMessage));
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> adMetaInfo) {
            AdLogger.logInfo("TTMediationSDK_INMOBI", "Inmobi load callback - onAdClicked");
            if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                degradeAdapterCallback().onInterstitialAdClick();
            }
        }
    };

    /**
     * Implemented by the subclass to hand the loaded ad, this instance, to the mediation layer.
     */
    public abstract void notifyInmobiInterstitialAdLoaded(TTBaseAd ad);

    /**
     * Called for the parse and context failures in loadAd as well as for InMobi load failures.
     */
    public abstract void notifyInmobiInterstitialAdFailed(AdError adError);

}
