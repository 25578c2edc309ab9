/*
 * Adapts a Mintegral rewarded video to the mediation base ad. loadAd creates a bidding handler
 * when an adm string is given and a waterfall handler otherwise, and both handlers share one
 * listener. That listener sends load results to the two abstract notify methods, which subclasses
 * implement. Show, click, complete, reward and close events go to mTTAdatperCallback only when it
 * is an ITTAdapterRewardedAdListener. getReqId, isReadyStatus and showAd read whichever handler
 * exists, so they need loadAd to have run first. onDestroy sets a volatile flag at once, then
 * clears the handlers and the callback later on the UI thread.
 */
package com.bytedance.msdk.adapter.mintegral.ad;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.Map;

public abstract class MintegralRewardAd extends TTBaseAd {

    /**
     * Each loadAd call creates one of these two handlers, chosen by whether adm is empty; both
     * stay null until loadAd runs and again after the destroy cleanup.
     */
    private MBBidRewardVideoHandler biddingHandler;
    private MBRewardVideoHandler waterfallHandler;

    /**
     * Volatile so that other threads see the true written by onDestroy; it turns true before the
     * posted cleanup has released the handlers.
     */
    private volatile boolean hasDestroyed = false;

    @Override
    public boolean hasDestroyed() {
        return hasDestroyed;
    }

    /**
     * Unchecked cast: every caller first tests mTTAdatperCallback with instanceof, so a callback
     * of another type is skipped and never cast.
     */
    private ITTAdapterRewardedAdListener degradeAdapterCallback(){
        return ((ITTAdapterRewardedAdListener) mTTAdatperCallback);
    }

    @Override
    public void onDestroy() {
        hasDestroyed = true;
        // Listener detach and reference clearing are posted to the UI thread after the flag is
        // set, so until this runnable executes the listener is still attached.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waterfallHandler != null) {
                    waterfallHandler.setRewardVideoListener(null);
                }
                if (biddingHandler != null) {
                    biddingHandler.setRewardVideoListener(null);
                }
                waterfallHandler = null;
                biddingHandler = null;
                // With the callback null, every instanceof check in the listener fails, so any
                // later event reaches no callback.
                mTTAdatperCallback = null;
            }
        });
        super.onDestroy();
    }

    @Override
    public String getReqId() {
        // The bidding handler is checked first; with no handler at all, the base class request id
        // is returned.
        if (biddingHandler != null) {
            return biddingHandler.getRequestId();
        } else if (waterfallHandler != null) {
            return waterfallHandler.getRequestId();
        }
        return super.getReqId();
    }

    @Override
    public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
        // Waterfall readiness uses isReady and bidding readiness uses isBidReady; with neither
        // handler the ad reports not ready.
        if (waterfallHandler != null && waterfallHandler.isReady()){
            return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else if (biddingHandler != null && biddingHandler.isBidReady()){
            return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> localMediaExtra) {
        super.showAd(activity, localMediaExtra);
        // Shows through whichever handler loadAd created; with no handler only the base showAd
        // call has any effect.
        if (biddingHandler != null) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start showAd - server bidding");
            biddingHandler.showFromBid();
        }

        if (waterfallHandler != null) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start showAd - waterfall");
            waterfallHandler.show();
        }
    }

    public void loadAd(Context context, String unitId, String adm, int muted) {
        // A non-empty adm selects the server bidding path and null or empty selects waterfall; for
        // example adm "" creates an MBRewardVideoHandler and calls load().
        if (!TextUtils.isEmpty(adm)) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start loadAd - server bidding, adm: " + adm);
            biddingHandler = new MBBidRewardVideoHandler(context, "", unitId);
            // Mute mode and the listener are set before loading, so the load result is delivered
            // to rewardVideoAdListener.
            biddingHandler.playVideoMute(muted);
            biddingHandler.setRewardVideoListener(rewardVideoAdListener);
            biddingHandler.loadFromBid(adm);
        } else {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "mintegral start loadAd - waterfall");
            waterfallHandler = new MBRewardVideoHandler(context, "", unitId);
            waterfallHandler.playVideoMute(muted);
            waterfallHandler.setRewardVideoListener(rewardVideoAdListener);
            waterfallHandler.load();
        }
    }

    /**
     * Shared by both handler types; it is initialised when the instance is built, so it already
     * exists when loadAd attaches it.
     */
    RewardVideoListener rewardVideoAdListener = new RewardVideoListener() {
        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            // A success callback with null ids is reported as a no-fill failure, not as a load.
            if (mBridgeIds == null) {
                AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral load success callback - onVideoLoadSuccess, but mBridgeIds == null");
                notifyMTGRewardAdFailed(new AdError("The request was successful, but no ads were available"));
            } else {
                AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral load success callback - onVideoLoadSuccess, placementId: " + mBridgeIds.getPlacementId());
                notifyMTGRewardAdLoaded(MintegralRewardAd.this);
            }
        }

        // Left empty: only onVideoLoadSuccess reports load completion to the subclass.
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {

        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            // A null message produces an AdError built with no arguments; otherwise the message
            // becomes the error text.
            if (errorMsg == null) {
                AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral load fail callback - onVideoLoadFail, error = null");
                notifyMTGRewardAdFailed(new AdError());
            } else {
                AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral load fail callback - onVideoLoadFail, mBridgeIds.msg: " + mBridgeIds + ", errorMsg: " + errorMsg);
                notifyMTGRewardAdFailed(new AdError(errorMsg));
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onAdShow");
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback().onRewardedAdShow();
            }
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onAdClose");

            // A reward is granted only when rewardInfo reports a complete view; a null rewardInfo
            // takes the skip branch.
            if (rewardInfo != null && rewardInfo.isCompleteView()) {
                // 用户观看完激励视频，给予奖励
                AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onAdClose, reward the user for watching the ad to completion");
                if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                    // The RewardItem reads rewardInfo each time a getter is called, and
                    // rewardVerify is always true on this path.
                    degradeAdapterCallback().onRewardVerify(new RewardItem() {

                        @Override
                        public float getAmount() {
                            if (rewardInfo.getRewardAmount() != null) {
                                // For example "10" gives 10.0f and a null amount gives 0f; a
                                // non-numeric string makes parseFloat throw NumberFormatException.
                                return Float.parseFloat(rewardInfo.getRewardAmount());
                            }
                            return 0f;
                        }

                        @Override
                        public String getRewardName() {
                            if (rewardInfo.getRewardName() != null) {
                                return rewardInfo.getRewardName();
                            }
                            return "";
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return null;
                        }

                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }
                    });
                }
            } else {
                AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onAdClose, do not reward the user for skipping the ad");
                if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                    degradeAdapterCallback().onSkippedVideo();
                }
            }

            // Close is sent after the reward or skip event, so the callback always sees one of
            // those two before the close.
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback().onRewardedAdClosed();
            }

        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            AdLogger.warn("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onShowFail, errorMsg: " + errorMsg);
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback().onRewardedAdShowFail(new AdError(errorMsg));
            }
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onAdClicked");
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback().onRewardClick();
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onVideoComplete");
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback().onVideoComplete();
            }
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            // Only logged; no adapter callback exists for the end card.
            AdLogger.info("TTMediationSDK_MINTEGRAL", "Mintegral show callback - onEndcardShow");
        }
    };

    /**
     * Called by the listener for every load failure, including a success with null ids.
     */
    public abstract void notifyMTGRewardAdFailed(AdError adError);

    /**
     * Receives this adapter instance once a load succeeds with non-null ids.
     */
    public abstract void notifyMTGRewardAdLoaded(TTBaseAd baseAd);

}
