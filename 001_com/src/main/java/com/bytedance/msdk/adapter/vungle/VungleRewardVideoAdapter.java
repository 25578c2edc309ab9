/*
 * Loads Vungle ads for a rewarded slot and picks the ad kind from the "tt_ad_sub_type" value. A
 * value of 9 or 0 loads a rewarded video through VungleRewardVideoAd, 14 loads an interstitial
 * through VungleRewardVideoMixInterstitialAd, and anything else, or an absent value, fails the
 * load. Both inner classes relay load results to this adapter's notifyAdLoaded and notifyAdFailed.
 * They translate ad events into ITTAdapterRewardedAdListener calls on mTTAdatperCallback. The
 * interstitial form has no reward event of its own, so it produces a reward when the ad closes.
 */
package com.bytedance.msdk.adapter.vungle;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.adapter.vungle.ad.VungleBaseInterstitialAd;
import com.bytedance.msdk.adapter.vungle.ad.VungleBaseRewardVideoAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.base.TTBaseAd;
import com.vungle.ads.VungleAds;

import java.util.Map;

public class VungleRewardVideoAdapter extends PAGRewardBaseAdapter {

    @Override
    public String getAdNetWorkName() {
        return "vungle";
    }

    @Override
    public String getSdkVersion() {
        // 第三方SDK的版本, 获取失败时返回 "0.0"
        try {
            return VungleAds.getSdkVersion();
        } catch (Exception e) {
            return "0.0";
        }
    }

    /**
     * 加载第三方广告入口
     */
    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        super.loadAd(context, map);
        AdLogger.d("TTMediationSDK_VUNGLE", "vungle reward ad prepare to load");
        // A missing slot, map or context is each reported as the same slot-null failure.
        if (mGMAdSlotRewardVideo == null || map == null || context == null) {
            AdLogger.e("TTMediationSDK_VUNGLE", commonLogStr("vungle reward ad mGMAdSlotRewardVideo=null "));
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }

        // The value is parsed from its toString form, so an Integer 14 and a String "14" both
        // select the interstitial branch; "9" or "0" select the rewarded video.
        Object subAdTypeObj = map.get("tt_ad_sub_type");
        if (subAdTypeObj != null && (Integer.parseInt(subAdTypeObj.toString()) == 9 || Integer.parseInt(subAdTypeObj.toString()) == 0)) {
            VungleRewardVideoAd mVungleRewardVideoAd = new VungleRewardVideoAd();
            mVungleRewardVideoAd.loadAd(context, getAdm(), getAdSlotId());
        } else if (subAdTypeObj != null &&  Integer.parseInt(subAdTypeObj.toString()) == 14) {
            VungleRewardVideoMixInterstitialAd mVungleRewardVideoMixInterstitialAd = new VungleRewardVideoMixInterstitialAd();
            mVungleRewardVideoMixInterstitialAd.loadAd(context, getAdm(), getAdSlotId());
        } else {
            AdLogger.e("TTMediationSDK_VUNGLE", commonLogStr("vungle reward ad sub ad type is not support "));
            notifyAdFailed(new AdError("ad sub ad type is not support "));
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Maps interstitial events onto rewarded callbacks: show fail to onRewardedAdShowFail, click
     * to onRewardClick, show to onRewardedAdShow and close to onRewardedAdClosed.
     */
    public class VungleRewardVideoMixInterstitialAd extends VungleBaseInterstitialAd {

        @Override
        public void notifyInterstitialAdLoaded(TTBaseAd ttBaseAd) {
            VungleRewardVideoAdapter.this.notifyAdLoaded(ttBaseAd);
        }

        @Override
        public void notifyInterstitialAdFailed(AdError adError) {
            VungleRewardVideoAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void onInterstitialAdShowFail(AdError adError) {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardedAdShowFail(adError);
            }
        }

        @Override
        public void onInterstitialAdClick() {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardClick();
            }
        }

        @Override
        public void onInterstitialAdShow() {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardedAdShow();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            // The close callback fires before the reward callback, so listeners see
            // onRewardedAdClosed and then onRewardVerify.
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardedAdClosed();

                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 0;
                    }

                    @Override
                    public String getRewardName() {
                        return null;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Maps rewarded-video events one to one and passes the RewardItem from the base class straight
     * through to the listener.
     */
    public class VungleRewardVideoAd extends VungleBaseRewardVideoAd {

        @Override
        public void notifyRewardVideoAdLoaded(TTBaseAd ttBaseAd) {
            VungleRewardVideoAdapter.this.notifyAdLoaded(ttBaseAd);
        }

        @Override
        public void notifyRewardVideoAdFailed(AdError adError) {
            VungleRewardVideoAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void onRewardVideoAdClick() {
            // instanceof also guards against a null callback, in which case the event is dropped.
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardClick();
            }
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardVerify(rewardItem);
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardedAdShow();
            }
        }

        @Override
        public void onRewardVideoAdClosed() {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardedAdClosed();
            }
        }

        @Override
        public void onRewardVideoAdShowFail(AdError adError) {
            if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                ((ITTAdapterRewardedAdListener) mTTAdatperCallback).onRewardedAdShowFail(adError);
            }
        }
    }
}
