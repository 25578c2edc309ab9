/*
 * Connects the MAX rewarded format to the mediation layer. loadAd checks the rewarded slot and
 * applies the slot's mute choice. It then starts an InnerMaxRewardedAd, which reports its load
 * result back through this adapter. The adapter keeps no reference to the ad it starts, so destroy
 * has nothing to release.
 */
package com.bytedance.msdk.adapter.max;

import logging.AdLogger;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter;
import com.bytedance.msdk.adapter.max.ad.MMaxRewardedAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * max激励视频广告的适配器: loads MMaxRewardedAd, whose show events go to the caller's rewarded listener.
 */
public class MaxRewardVideoAdapter extends PAGRewardBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Returns "0.0` when reading the AppLovin version throws an Exception.
        try {
            return AppLovinSdk.VERSION;
        } catch (Exception e) {
        }
        return "0.0";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);
        AdLogger.logInfo("TTMediationSDK_MAX", "prepare to load max rewarded ad");
        // If the slot is null after super.loadAd, the load ends with the null-slot failure before
        // any MAX call.
        if (mGMAdSlotRewardVideo == null) {
            AdLogger.logError("TTMediationSDK_MAX", "load max error");
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // The mute choice is written into the settings of the shared AppLovinSdk instance for this
        // context, before the load begins.
        AppLovinSdk.getInstance(context).getSettings().setMuted(mGMAdSlotRewardVideo.isMuted());
        new InnerMaxRewardedAd().loadAd(getAdSlotId(), getAdapterRit(), getAdapterLoadSort(), getDynFloorValue());
    }

    @Override
    public String getAdNetWorkName() {
        return "max";
    }

    @Override
    public void destroy() {
    }

    /**
     * Only the load outcome passes through this class; success and failure go to notifyAdLoaded
     * and notifyAdFailed.
     */
    public class InnerMaxRewardedAd extends MMaxRewardedAd {
        @Override
        public void notifyMaxRewardedAdLoaded(TTBaseAd baseAd) {
            MaxRewardVideoAdapter.this.notifyAdLoaded(baseAd);
        }

        @Override
        public void notifyMaxRewardedAdLoadFailed(AdError adError) {
            MaxRewardVideoAdapter.this.notifyAdFailed(adError);
        }
    }
}
