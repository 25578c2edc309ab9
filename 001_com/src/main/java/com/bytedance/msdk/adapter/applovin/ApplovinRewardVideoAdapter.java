/*
 * Loads and shows AppLovin rewarded videos through an incentivized interstitial. loadAd checks for
 * a reward slot config and creates an ApplovinRewardedAd. That ad's loadAd writes the mute flag to
 * the SDK settings, creates the interstitial for the slot id and preloads it with loadListener,
 * which calls notifyAdLoaded or notifyAdFailed on the outer adapter. showAd hands four listeners
 * to the SDK, and display, click and playback events reach the adapter callback only when it is a
 * rewarded listener. The reward is granted when playback is fully watched; the reward-validation
 * listener only logs.
 */
package com.bytedance.msdk.adapter.applovin;

import logging.AdLogger;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.PAGAdConstant;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

public class ApplovinRewardVideoAdapter extends PAGRewardBaseAdapter {
    @Override
    public String getSdkVersion() {
        try {
            return AppLovinSdk.VERSION;
        } catch (Exception e) {
        }
        // Reached only when reading the SDK version throws an Exception.
        return "0.0";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> map) {
        super.loadAd(context, map);
        AdLogger.debug("TTMediationSDK_APPLOVIN_R", commonLogStr("applovin reward ad prepare to load"));
        // Without a reward slot config the load fails immediately and no SDK request is made.
        if (mGMAdSlotRewardVideo != null) {

            // A new ad object per load; the adapter holds no reference to it, and on success the
            // object itself is passed to notifyAdLoaded.
            ApplovinRewardedAd trad = new ApplovinRewardedAd();
            AdLogger.debug("TTMediationSDK_APPLOVIN_R",commonLogStr("applovin reward ad start to load"));
            trad.loadAd(context);

        } else {
            AdLogger.error("TTMediationSDK_APPLOVIN_R",commonLogStr("applovin reward mGMAdSlotRewardVideo=null"));
            notifyLoadFailBecauseGMAdSlotIsNull();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getAdNetWorkName() {
        return "applovin";
    }




    public class ApplovinRewardedAd extends TTBaseAd {

        /**
         * Volatile so a flag set by onDestroy on one thread is seen by hasDestroyed reads on
         * another.
         */
        private volatile boolean hasDestroyed = false;

        @Override
        public boolean hasDestroyed() {
            return hasDestroyed;
        }
        //视频请求回调
        AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // A success callback with a null ad is treated as no fill and reported as a
                // failure.
                if (appLovinAd == null) {
                    AdLogger.error("TTMediationSDK_APPLOVIN_R", ApplovinRewardVideoAdapter.this.commonLogStr("onAdLoaded error ad == null"));
                    ApplovinRewardVideoAdapter.this.notifyAdFailed(new AdError("The request was successful, but no ads were available"));
                } else {
                    AdLogger.info("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("onAdLoaded success"));
                    ApplovinRewardVideoAdapter.this.notifyAdLoaded(ApplovinRewardedAd.this);
                }
            }

            //视频请求失败回调
            @Override
            public void failedToReceiveAd(int errorCode) {
                AdLogger.error("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("failed to load. errorCode:" + errorCode));
                // The SDK's integer error code is carried into the AdError so callers can tell
                // failure kinds apart.
                ApplovinRewardVideoAdapter.this.notifyAdFailed(new AdError(errorCode, "applovin reward ad failedToReceiveAd"));
            }
        };

        /**
         * Each of these reward-validation callbacks only logs; the reward reported to the
         * mediation layer comes from mPlaybackListener instead.
         */
        AppLovinAdRewardListener mRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(final AppLovinAd ad, final Map<String, String> response) {
                AdLogger.error("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("userRewardVerified() The user earned the reward true"));

            }

            @Override
            public void userOverQuota(final AppLovinAd ad, final Map<String, String> response) {
                AdLogger.info("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("userOverQuota() The user earned the reward false"));
            }

            @Override
            public void userRewardRejected(final AppLovinAd ad, final Map<String, String> response) {
                AdLogger.info("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("userRewardRejected() The user earned the reward false"));
            }

            @Override
            public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {
                AdLogger.error("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("validationRequestFailed() The user earned the reward false"));
            }
        };

        RewardItem mFailRewardItem = new RewardItem() {
            @Override
            public float getAmount() {
                return 0;
            }

            @Override
            public String getRewardName() {
                return "";
            }

            @Override
            public boolean rewardVerify() {
                return false;
            }

            @Override
            public Map<String, Object> getCustomData() {
                return null;
            }
        };


        // Ad Display Listener
        //视频播放回调
        AppLovinAdDisplayListener mDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                AdLogger.info("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("adDisplayed()"));
                // When the callback is not a rewarded listener, the show event is dropped without
                // notice; the same guard applies to close, click and reward below.
                if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                    degradeAdapterCallback().onRewardedAdShow();
                }
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                AdLogger.info("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("adHidden()"));
                if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                    degradeAdapterCallback().onRewardedAdClosed();
                }
            }
        };

        //视频点击回调
        AppLovinAdClickListener mClickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(final AppLovinAd ad) {
                AdLogger.info("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("adClicked()"));
                if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                    degradeAdapterCallback().onRewardClick();
                }
            }
        };

        //视频播放监听
        AppLovinAdVideoPlaybackListener mPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd ad) {
                AdLogger.error("TTMediationSDK_APPLOVIN_R","videoPlaybackBegan(): Reward video play began");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                AdLogger.error("TTMediationSDK_APPLOVIN_R","videoPlaybackEnded(): Reward video play ended. " +
                        "percentViewed: " + percentViewed + " fullywatched: " + fullyWatched);

                // Only a full watch grants the reward: a playback ending at percentViewed 80 with
                // fullyWatched false produces no onRewardVerify call.
                if (fullyWatched) {
                    //Video full watched
                    if (mTTAdatperCallback instanceof ITTAdapterRewardedAdListener) {
                        // The reward item carries amount 0 and an empty name, with rewardVerify
                        // true as the only positive signal.
                        degradeAdapterCallback().onRewardVerify(new RewardItem() {
                            @Override
                            public float getAmount() {
                                return 0;
                            }

                            @Override
                            public String getRewardName() {
                                return "";
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }
                }
            }
        };

        /**
         * Set by loadAd and cleared by onDestroy; null means either not loaded yet or destroyed,
         * and both read as not ready.
         */
        private AppLovinIncentivizedInterstitial rewardedVideoAd;

        private ITTAdapterRewardedAdListener degradeAdapterCallback() {
            return (ITTAdapterRewardedAdListener) mTTAdatperCallback;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Dropping the SDK reference makes isReadyStatus report not ready and turns showAd
            // into a logged no-op after destroy.
            hasDestroyed = true;
            if (rewardedVideoAd != null) {
                rewardedVideoAd = null;
            }
        }

        @Override
        public PAGAdConstant.AdIsReadyStatus isReadyStatus() {
            // Ready only when an interstitial exists and the SDK says its ad can be displayed; a
            // created but still preloading ad reads as not ready.
            if (rewardedVideoAd == null) {
                return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            } else {
                if (rewardedVideoAd.isAdReadyToDisplay()) {
                    return PAGAdConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return PAGAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        }

        public void loadAd(Context context) {
            boolean mutedIfPossible;
            if (mGMAdSlotRewardVideo != null) {
                mutedIfPossible = mGMAdSlotRewardVideo.isMuted();
            } else {
                // Defaults to muted when there is no slot config; the outer loadAd only calls this
                // with a config present, so the default covers direct calls.
                mutedIfPossible = true;
            }

            AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
            // The mute flag is written to the SDK instance's settings before the ad is created,
            // not to the ad object itself.
            appLovinSdk.getSettings().setMuted(mutedIfPossible);

            // Each call creates a new interstitial and replaces any earlier reference, so only the
            // latest load can be shown.
            rewardedVideoAd = AppLovinIncentivizedInterstitial.create(ApplovinRewardVideoAdapter.this.getAdSlotId(), appLovinSdk);
            // Preload is asynchronous; its result arrives in loadListener, not as a return value.
            rewardedVideoAd.preload(loadListener);

            AdLogger.debug("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("start to loadAd applovin reward ad "));


        }

        @Override
        public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
            // If the ad is missing or not ready, this only logs; no failure callback reaches the
            // mediation layer.
            if (rewardedVideoAd != null && rewardedVideoAd.isAdReadyToDisplay()) {
                AdLogger.debug("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("showAd()"));
                rewardedVideoAd.show(activity, mRewardListener, mPlaybackListener, mDisplayListener, mClickListener);
            } else {
                AdLogger.error("TTMediationSDK_APPLOVIN_R",ApplovinRewardVideoAdapter.this.commonLogStr("showAd() fail"));
            }
        }
    }

}
