/*
 * Wraps a Facebook SDK rewarded video so the mediation base class can load, check, show and
 * destroy it. It follows the same load and show checks as the interstitial adapter. Load success
 * and failure go to the two abstract notify methods. Click, impression, completion, reward and
 * close events go straight to mTTAdatperCallback, and only when that callback is an
 * ITTAdapterRewardedAdListener; otherwise they are dropped after logging. Destruction releases the
 * SDK ad on the calling thread.
 */
package com.bytedance.msdk.adapter.facebook.ad;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.Map;

public abstract class FacebookRewardAd extends TTBaseAd {

    /**
     * Assigned only by loadAd and set to null by onDestroy. isReadyStatus and showAd treat null as
     * not ready.
     */
    private RewardedVideoAd rewardedVideoAd;
    private volatile boolean hasDestroyed = false;

    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }

    /**
     * The cast is unchecked, but every call site tests mTTAdatperCallback with instanceof first,
     * so it cannot throw there.
     */
    private ITTAdapterRewardedAdListener degradeAdapterCallback() {
        return (ITTAdapterRewardedAdListener) mTTAdatperCallback;
    }

    @Override
    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
        // Same order as the interstitial check: not loaded means not ready, and only a loaded ad
        // can be reported expired.
        if (null == rewardedVideoAd || !rewardedVideoAd.isAdLoaded()) {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        if (rewardedVideoAd.isAdInvalidated()) {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        } else {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
        }
    }

    @Override
    public void onDestroy() {
        // Unlike the interstitial adapter, the base cleanup runs first and the SDK ad is destroyed
        // at once on the current thread, not posted to the UI thread.
        super.onDestroy();
        hasDestroyed = true;
        if (null != rewardedVideoAd) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> localExtra) {
        // A missing, unloaded or invalidated ad only logs, and no callback reports the failed
        // show.
        if (null == rewardedVideoAd || !rewardedVideoAd.isAdLoaded()) {
            AdLogger.error("TTMediationSDK_FACEBOOK", "FacebookRewardAd show fail - rewardedVideoAd == null");
        } else {
            if (rewardedVideoAd.isAdInvalidated()) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "FacebookRewardAd show fail - rewardedVideoAd.isAdInvalidated()");
            } else {
                rewardedVideoAd.show();
            }
        }
    }


    public void loadAd(Context context, String placementId, String adm) {
        // Each call replaces the field with a fresh SDK ad bound to the shared listener, with adm
        // sent as the bid payload.
        rewardedVideoAd = new RewardedVideoAd(context, placementId);
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardAdListener).withBid(adm).build();
        rewardedVideoAd.loadAd(loadAdConfig);
    }

    RewardedVideoAdListener rewardAdListener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, com.facebook.ads.AdError error) {
            // A null SDK error still produces a failure notification, built from a default
            // AdError.
            if (error == null) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "Facebook load fail callback - onError, error = null");
                notifyFBRewardAdFailed(new com.bytedance.msdk.api.AdError());
            } else {
                AdLogger.error("TTMediationSDK_FACEBOOK", "Facebook load fail callback - onError, errorMsg: "
                        + error.getErrorMessage() + ", errorCode: " + error.getErrorCode());
                notifyFBRewardAdFailed(new com.bytedance.msdk.api.AdError(error.getErrorCode(), error.getErrorMessage()));
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // A success callback without an ad object is reported as a load failure with a fixed
            // message.
            if (ad == null) {
                AdLogger.error("TTMediationSDK_FACEBOOK", "Facebook load success callback - onAdLoaded, but ad = null");
                notifyFBRewardAdFailed(new com.bytedance.msdk.api.AdError("The request was successful, but no ads were available"));
            } else {
                AdLogger.info("TTMediationSDK_FACEBOOK", "Facebook load success callback - onAdLoaded");
                notifyFBRewardAdLoaded(FacebookRewardAd.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onAdClicked");
            // Clicks reach the mediation layer only through the rewarded listener type; any other
            // callback type gets nothing.
            if (FacebookRewardAd.this.mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                FacebookRewardAd.this.degradeAdapterCallback().onRewardClick();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onLoggingImpression");
            if (FacebookRewardAd.this.mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                // The SDK's logging-impression callback is what reports the ad as shown to the
                // mediation layer.
                FacebookRewardAd.this.degradeAdapterCallback().onRewardedAdShow();
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onRewardedVideoCompleted, reward the user");
            if (FacebookRewardAd.this.mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                // Completion sends two calls in a fixed order: video complete first, then reward
                // verification.
                FacebookRewardAd.this.degradeAdapterCallback().onVideoComplete();
            }
            if (FacebookRewardAd.this.mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                // The SDK completion callback carries no reward data. The reported item is
                // therefore always verified, with an empty name, amount 0 and null custom data.
                FacebookRewardAd.this.degradeAdapterCallback().onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public String getRewardName() {
                        return "";
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }
        }

        @Override
        public void onRewardedVideoClosed() {
            AdLogger.debug("TTMediationSDK_FACEBOOK", "Facebook show callback - onRewardedVideoClosed");
            if (FacebookRewardAd.this.mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                // Close is forwarded under the same listener-type check as the other show events.
                FacebookRewardAd.this.degradeAdapterCallback().onRewardedAdClosed();
            }
        }
    };

    public abstract void notifyFBRewardAdLoaded(TTBaseAd ad);

    public abstract void notifyFBRewardAdFailed(com.bytedance.msdk.api.AdError error);

}
