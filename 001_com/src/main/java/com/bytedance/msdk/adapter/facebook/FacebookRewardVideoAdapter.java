/*
 * Reward-video mediation adapter that uses the "tt_ad_sub_type" map entry to load either a
 * Facebook rewarded ad or a Facebook interstitial. Results from both paths reach this adapter's
 * notifyAdLoaded and notifyAdFailed through inner subclasses that hold the outer instance. On the
 * interstitial path, show, click and close events are translated into rewarded-listener calls, and
 * a reward is granted when the ad is closed.
 */
package com.bytedance.msdk.adapter.facebook;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter;
import com.bytedance.msdk.adapter.facebook.ad.FacebookInterstitialAd;
import com.bytedance.msdk.adapter.facebook.ad.FacebookRewardAd;
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

public class FacebookRewardVideoAdapter extends PAGRewardBaseAdapter {

    /**
     * Releases nothing here.
     */
    @Override
    public void destroy() {

    }

    @Override
    public String getAdNetWorkName() {
        return "facebook";
    }

    @Override
    public String getSdkVersion() {
        return "6.18.0";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        // Runs before mGMAdSlotRewardVideo, getAdSlotId() and getAdm(), all inherited from the
        // base class, are read below.
        super.loadAd(context, map);
        AdLogger.info("TTMediationSDK_FACEBOOK", commonLogStr("facebook reward ad prepare to load"));
        if (mGMAdSlotRewardVideo != null) {
            if (map != null && context != null) {
                //多类型广告，注意区分激励视频和插屏的初始化类型
                Object o = map.get("tt_ad_sub_type");
                // The value is parsed through toString, so Integer 14 or String "14" takes the
                // interstitial path and 9 or 0 the reward path; a missing entry or a value such as
                // 3 fails, and a non-numeric value throws NumberFormatException out of loadAd.
                if (o != null && (Integer.parseInt(o.toString()) == 14)) {
                    AdLogger.info("TTMediationSDK_FACEBOOK", "facebook reward adapter -> mix interstitial");
                    // Only this local variable refers to the ad; its callbacks reach the adapter
                    // through the inner-class outer reference.
                    FBRewardMixInterstitialAd interstitialAd = new FBRewardMixInterstitialAd();
                    interstitialAd.loadAd(context, this.getAdSlotId(), this.getAdm());
                } else if (o != null && (Integer.parseInt(o.toString()) == 9 || Integer.parseInt(o.toString()) == 0)) {
                    AdLogger.info("TTMediationSDK_FACEBOOK", "facebook reward adapter -> reward");
                    FBRewardAd fbRewardAd = new FBRewardAd();
                    fbRewardAd.loadAd(context, this.getAdSlotId(), this.getAdm());
                } else {
                    String errorMsg = "ad sub ad type is not support";
                    AdLogger.error("TTMediationSDK_FACEBOOK", commonLogStr("facebook reward ad sub ad type is not support"));
                    notifyAdFailed(new AdError(errorMsg));
                }
            }
        } else {
            AdLogger.error("TTMediationSDK_FACEBOOK", commonLogStr("facebook reward ad mGMAdSlotRewardVideo = null"));
            // A null slot is reported through its own failure path instead of a generic AdError.
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    /**
     * Binds the load callbacks of FacebookRewardAd to this adapter.
     */
    public class FBRewardAd extends FacebookRewardAd {
        @Override
        public void notifyFBRewardAdLoaded(TTBaseAd ttBaseAd) {
            FacebookRewardVideoAdapter.this.notifyAdLoaded(ttBaseAd);
        }

        @Override
        public void notifyFBRewardAdFailed(AdError gmAdError) {
            FacebookRewardVideoAdapter.this.notifyAdFailed(gmAdError);
        }
    }

    /**
     * Lets an interstitial stand in for a rewarded ad by mapping its events onto the rewarded
     * listener.
     */
    public class FBRewardMixInterstitialAd extends FacebookInterstitialAd {
        @Override
        public void notifyFBInterstitialAdLoaded(TTBaseAd ttBaseAd) {
            FacebookRewardVideoAdapter.this.notifyAdLoaded(ttBaseAd);
        }

        @Override
        public void notifyFBInterstitialAdFailed(AdError gmAdError) {
            FacebookRewardVideoAdapter.this.notifyAdFailed(gmAdError);
        }

        @Override
        public void interstitialAdClicked() {
            ITTAdapterRewardedAdListener degradeAdapterCallback;
            // Each event is forwarded only when the callback is a rewarded listener; otherwise,
            // including when it is null, the event is dropped.
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback = degradeAdapterCallback();
            } else {
                return;
            }
            degradeAdapterCallback.onRewardClick();
        }

        @Override
        public void interstitialAdShow() {
            ITTAdapterRewardedAdListener degradeAdapterCallback;
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback = degradeAdapterCallback();
            } else {
                return;
            }
            degradeAdapterCallback.onRewardedAdShow();

        }

        @Override
        public void interstitialAdClose() {
            ITTAdapterRewardedAdListener degradeAdapterCallback;
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                degradeAdapterCallback = degradeAdapterCallback();
            } else {
                return;
            }
            // Close is reported before reward verification.
            degradeAdapterCallback.onRewardedAdClosed();
            //平台发放奖励
            AdLogger.info("TTMediationSDK_FACEBOOK", "Facebook reward callback - onRewardVerify: true");
            // The reward verifies true with no name, an amount of 0 and no custom data, and it is
            // granted on every close.
            degradeAdapterCallback.onRewardVerify(new RewardItem() {
                @Override
                public boolean rewardVerify() {
                    return true;
                }

                @Override
                public String getRewardName() {
                    return null;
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

        //使用插屏的回调用，需要强制转成reward
        private ITTAdapterRewardedAdListener degradeAdapterCallback() {
            // Callers check instanceof first, so this cast does not throw.
            return (ITTAdapterRewardedAdListener) mTTAdatperCallback;
        }
    }
}
