/*
 * Wraps a Mintegral interstitial for the mediation layer. loadAd creates a bidding handler when an
 * adm string is given, or a waterfall handler otherwise, then passes in orientation, attaches the
 * shared listener and starts loading. Listener callbacks forward to abstract hooks a subclass
 * implements; a success callback with null ids is reported as a failure. Request id, readiness and
 * showing each consult whichever handler fields are non-null. onDestroy marks the adapter
 * destroyed at once and posts the detaching and clearing of handlers to the UI thread.
 */
package com.bytedance.msdk.adapter.mintegral.ad;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

public abstract class MintegralInterstitialAd extends TTBaseAd {

    /**
     * 广告加载成功回调
     */
    public abstract void notifyMTGInterstitialAdLoaded(TTBaseAd adapter);
    /**
     * Receives every load failure, including a resource success that arrives with null ids and a
     * failure that has no error message.
     */
    public abstract void notifyMTGInterstitialAdFailed(AdError adError);
    public abstract void interstitialAdClicked();
    public abstract void interstitialAdClose();
    public abstract void interstitialAdShow();
    public abstract void interstitialAdShowFail(AdError adError);

    /**
     * Set directly in onDestroy, before the UI-thread cleanup is posted, so hasDestroyed reports
     * true straight away.
     */
    private volatile boolean hasDestroyed = false;
    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }

    @Override
    public void onDestroy() {
        hasDestroyed = true;

        // The listener is removed from each handler before the references are dropped, so the
        // handlers stop pointing back into this adapter.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waterfallHandler != null) {
                    waterfallHandler.setInterstitialVideoListener(null);
                }
                if (biddingHandler != null) {
                    biddingHandler.setInterstitialVideoListener(null);
                }
                waterfallHandler = null;
                biddingHandler = null;
                // The callback field used by the base class is cleared in the same UI-thread step
                // as the handlers.
                mTTAdatperCallback = null;
            }
        });
        super.onDestroy();
    }

    /**
     * loadAd sets one of these two handlers, depending on whether adm is empty.
     */
    private MBNewInterstitialHandler waterfallHandler;
    private MBBidNewInterstitialHandler biddingHandler;
    /**
     * One listener is shared by both handler kinds, so the hooks fire the same way for bidding and
     * waterfall loads.
     */
    NewInterstitialListener interstitialAdListener = new NewInterstitialListener() {
        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            // Null ids are treated as a no-fill failure rather than a successful load.
            if (mBridgeIds == null) {
                AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral " + "load success callback - onResourceLoadSuccess, but mBridgeIds == null");
                notifyMTGInterstitialAdFailed(new AdError("The request was successful, but no ads were available"));
                return;
            }
            AdLogger.info("TTMediationSDK_MINTEGRAL",
                    "Mintegral " + "load success callback - onResourceLoadSuccess, placementId: "+mBridgeIds.getPlacementId());
            notifyMTGInterstitialAdLoaded(MintegralInterstitialAd.this);
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            // A null message produces a default AdError; otherwise the message is wrapped as it
            // stands.
            if (errorMsg == null) {
                AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral "  + "load fail callback - onResourceLoadFail, error = null");
                notifyMTGInterstitialAdFailed(new AdError());
                return;
            }
            AdLogger.warn("TTMediationSDK_MINTEGRAL",
                    "Mintegral "  + "load fail callback - onResourceLoadFail, mBridgeIds.msg: " + String.valueOf(mBridgeIds) + ", errorMsg: " + errorMsg);
            notifyMTGInterstitialAdFailed(new AdError(errorMsg));
        }

        // Left empty: only onResourceLoadSuccess reports the ad as loaded.
        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral "  + "show callback - onVideoComplete");
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral "  + "show callback - onEndcardShow");
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral "  + "show callback - onShowFail, errorMsg: " + errorMsg);
            interstitialAdShowFail(new AdError(errorMsg));
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral "  + "show callback - onAdShow");
            interstitialAdShow();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral "  + "show callback - onAdClose");
            interstitialAdClose();
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral "  + "show callback - onAdClicked");
            interstitialAdClicked();
        }

        // Left empty, so no reward-related event reaches the hooks.
        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        }
    };

    /**
     * Prefers the bidding handler's request id, then the waterfall handler's, and falls back to
     * the base class when neither exists.
     */
    @Override
    public String getReqId() {
        if (biddingHandler != null) {
            return biddingHandler.getRequestId();
        } else if (waterfallHandler != null) {
            return waterfallHandler.getRequestId();
        }
        return super.getReqId();
    }

    @Override
    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {

        // The waterfall handler is checked with isReady() and the bidding handler with
        // isBidReady(). Either one being ready returns AD_IS_READY, and no handler returns
        // AD_IS_NOT_READY.
        if(waterfallHandler != null ){
            if(waterfallHandler.isReady()){
                return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
            }
        }
        if(biddingHandler != null ){
            if(biddingHandler.isBidReady()){
                return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
            }
        }
        return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {

        // Two separate checks, not else-if, so every non-null handler is asked to show.
        if (biddingHandler != null) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start showAd - server bidding");
            biddingHandler.showFromBid();
        }
        if(waterfallHandler != null){
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start showAd - waterfall");
            waterfallHandler.show();
        }

    }

    @Override
    public void showSplashAd(ViewGroup container, Activity activity) {
        // The base implementation runs first, followed by the same handler show logic as showAd.
        super.showSplashAd(container, activity);
        if (biddingHandler != null) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start showAd - server bidding");
            biddingHandler.showFromBid();
        }
        if(waterfallHandler != null){
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start showAd - waterfall");
            waterfallHandler.show();
        }
    }

    public void loadAd(Context context, String placementID, String adm,int orientation) {
        // A non-empty adm selects the bidding handler, which loads from that adm. Otherwise the
        // waterfall handler loads by placement id alone. Both are built with "" as the second
        // constructor argument and receive orientation through playVideoMute.
        if (!TextUtils.isEmpty(adm)) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start loadAd - server bidding, adm: " + adm);

            biddingHandler = new MBBidNewInterstitialHandler(context, "", placementID);
            biddingHandler.playVideoMute(orientation);
            biddingHandler.setInterstitialVideoListener(interstitialAdListener);
            biddingHandler.loadFromBid(adm);
        } else {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start loadAd - waterfall");
            waterfallHandler = new MBNewInterstitialHandler(context,"",placementID);
            waterfallHandler.playVideoMute(orientation);
            waterfallHandler.setInterstitialVideoListener(interstitialAdListener);
            waterfallHandler.load();
        }
    }

}
