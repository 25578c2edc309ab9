/*
 * Connects Mintegral rewarded video to the mediation layer. loadAd checks the rewarded slot and
 * then starts an InnerMintegralRewardAd with the slot id, the adm and a mute code. Only the load
 * success or failure comes back through this adapter. No ad reference is kept, so destroy is
 * empty.
 */
package com.bytedance.msdk.adapter.mintegral;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter;
import com.bytedance.msdk.adapter.mintegral.ad.MintegralRewardAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.Map;

/**
 * mintegral激励视频广告的适配器: loads MintegralRewardAd (server bidding with the adm, else waterfall), whose show
 * events go to the caller's rewarded listener.
 */
public class MintegralRewardVideoAdapter extends PAGRewardBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Returns a fixed string instead of asking the Mintegral SDK.
        return "16.8.61";
    }

    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);
        AdLogger.info("TTMediationSDK_MINTEGRAL", commonLogStr("mintegral reward ad prepare to load"));
        // If the slot is null after super.loadAd, the load ends with the null-slot failure and
        // nothing reaches Mintegral.
        if (mGMAdSlotRewardVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        // Mintegral's mute codes: 1 mute, 2 sound on.
        new InnerMintegralRewardAd().loadAd(context, getAdSlotId(), getAdm(), mGMAdSlotRewardVideo.isMuted() ? 1 : 2);
    }

    @Override
    public String getAdNetWorkName() {
        return "mintegral";
    }

    @Override
    public void destroy() {
    }

    /**
     * Overrides only the two load callbacks and forwards them to the enclosing adapter.
     */
    public class InnerMintegralRewardAd extends MintegralRewardAd {
        @Override
        public void notifyMTGRewardAdFailed(AdError adError) {
            MintegralRewardVideoAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void notifyMTGRewardAdLoaded(TTBaseAd baseAd) {
            MintegralRewardVideoAdapter.this.notifyAdLoaded(baseAd);
        }
    }
}
