/*
 * Wraps a Pangle rewarded ad for the mediation base ad. loadAd keeps the loaded PAGRewardedAd and
 * reports success or failure to abstract notify methods, and showAd attaches an interaction
 * listener before showing. Interaction events reach mTTAdatperCallback only when it is an
 * ITTAdapterRewardedAdListener. Both the earned-reward and failed-reward events go through
 * onRewardVerify, which wraps the Pangle reward in a RewardItem. The stored ad doubles as the
 * destroyed flag.
 */
package com.bytedance.msdk.adapter.pangle.ad;

import logging.AdLogger;

import android.app.Activity;

import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import java.util.Map;

public abstract class PangleRewardAd extends TTBaseAd {

    /**
     * Non-null only between a successful load and onDestroy; hasDestroyed and showAd both depend
     * on it.
     */
    private PAGRewardedAd rewardAd;

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if(rewardAd!=null){
            // Base-class entries are written into the map the Pangle ad returned, overriding it on
            // shared keys; with no ad or a null map only the base map is returned.
            Map<String, Object> mediaExtraInfo = rewardAd.getMediaExtraInfo();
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
        return rewardAd == null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardAd != null) {
            // Detaching first stops the interaction listener from forwarding events after destroy.
            rewardAd.setAdInteractionListener(null);
            rewardAd = null;
        }
    }

    /**
     * Unchecked cast; each caller checks instanceof first, so a callback of another type is never
     * cast.
     */
    private ITTAdapterRewardedAdListener degradeAdapterCallback(){
        return ((ITTAdapterRewardedAdListener) mTTAdatperCallback);
    }

    /**
     * Earned rewards pass true with the Pangle item, and failures pass false with null, which
     * yields amount 0 and name "".
     */
    private void onRewardVerify(final boolean isReward, final PAGRewardItem pagRewardItem){
        if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
            degradeAdapterCallback().onRewardVerify(new RewardItem() {
                @Override
                public float getAmount() {
                    // Both getters read pagRewardItem at call time, so a null item gives 0 and an
                    // empty name instead of throwing.
                    return pagRewardItem != null ? pagRewardItem.getRewardAmount() : 0;
                }

                @Override
                public String getRewardName() {
                    return pagRewardItem != null ? pagRewardItem.getRewardName() : "";
                }

                @Override
                public Map<String, Object> getCustomData() {
                    // No custom data is passed on, so callers get null.
                    return null;
                }

                @Override
                public boolean rewardVerify() {
                    return isReward;
                }
            });
        }
    }

    public void loadAd(String slotId, String admStr) {
        PAGRewardedRequest request = new PAGRewardedRequest();
        request.setAdString(admStr);
        // Asynchronous; the loaded ad is stored only inside onAdLoaded.
        PAGRewardedAd.loadAd(slotId, request, new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd pagRewardedAd) {
                // A success callback with a null ad is reported as no fill, and rewardAd stays
                // null.
                if (pagRewardedAd == null) {
                    AdLogger.warn("TTMediationSDK_PANGLE", "Pangle load success callback - onAdLoaded, but pagRewardedAd = null");
                    notifyPAGRewardAdFailed(new AdError("The request was successful, but no ads were available"));
                } else {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle load success callback - onAdLoaded");
                    rewardAd = pagRewardedAd;
                    // A creative_id extra, when present, is stored as text; when it is absent the
                    // creative id is left unchanged.
                    Object object = rewardAd.getExtraInfo("creative_id");
                    if (object != null){
                        setCreativeId(String.valueOf(object));
                    }
                    notifyPAGRewardAdLoaded(PangleRewardAd.this);
                }
            }

            @Override
            public void onError(int i, String s) {
                AdLogger.warn("TTMediationSDK_PANGLE", "Pangle load fail callback - onError, errorMsg: " + s + ", errorCode: " + i);
                notifyPAGRewardAdFailed(new AdError(i, s));
            }
        });
    }

    @Override
    public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> localMediaExtra) {
        if (rewardAd != null) {
            // A fresh listener is attached on each show, and every event is dropped when the
            // callback is not a rewarded listener.
            rewardAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onAdClicked");
                    if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                        degradeAdapterCallback().onRewardClick();
                    }
                }

                @Override
                public void onAdDismissed() {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onAdDismissed");
                    if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                        // Close is reported on dismiss whether or not a reward event came before
                        // it.
                        degradeAdapterCallback().onRewardedAdClosed();
                    }
                }

                @Override
                public void onAdShowed() {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onAdShowed");
                    if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                        degradeAdapterCallback().onRewardedAdShow();
                    }
                }

                @Override
                public void onUserEarnedReward(PAGRewardItem pagRewardItem) {
                    AdLogger.info("TTMediationSDK_PANGLE", "Pangle show callback - onUserEarnedReward");
                    onRewardVerify(true,pagRewardItem);
                }

                @Override
                public void onUserEarnedRewardFail(int errCode, String message) {
                    AdLogger.warn("TTMediationSDK_PANGLE", "Pangle show callback - onUserEarnedRewardFail, errorMsg: " + message + ", errorCode: " + errCode);
                    onRewardVerify(false,null);
                }
            });
            rewardAd.show(activity);
        }
    }


    /**
     * Receives each load failure, including a success with a null ad.
     */
    public abstract void notifyPAGRewardAdFailed(AdError adError);

    /**
     * Receives this wrapper once the loaded ad has been stored.
     */
    public abstract void notifyPAGRewardAdLoaded(TTBaseAd baseAd);

}
