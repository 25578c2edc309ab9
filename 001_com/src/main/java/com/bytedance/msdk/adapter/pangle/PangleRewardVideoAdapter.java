/*
 * Connects Pangle rewarded video to the mediation layer. loadAd checks the rewarded slot and then
 * starts an InnerPangleRewardAd with the slot id and the adm. Only the load success or failure
 * returns through this adapter, and destroy is empty because the started ad is not kept.
 */
package com.bytedance.msdk.adapter.pangle;

import logging.AdLogger;

import android.content.Context;

import com.bytedance.msdk.adapter.ad.PAGRewardBaseAdapter;
import com.bytedance.msdk.adapter.pangle.ad.PangleRewardAd;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;

import java.util.Map;

/**
 * pangle激励视频广告的适配器: loads PangleRewardAd with the adm as its ad string; its show events go to the
 * caller's rewarded listener.
 */
public class PangleRewardVideoAdapter extends PAGRewardBaseAdapter {

    @Override
    public String getSdkVersion() {
        // Read from the Pangle SDK at call time.
        return PAGMSdk.getSDKVersion();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> mediaExtraInfo) {
        super.loadAd(context, mediaExtraInfo);
        AdLogger.info("TTMediationSDK_PANGLE", commonLogStr("pangle reward ad prepare to load"));
        // If the slot is null after super.loadAd, the load ends with the null-slot failure and no
        // request is made.
        if (mGMAdSlotRewardVideo == null) {
            notifyLoadFailBecauseGMAdSlotIsNull();
            return;
        }
        new InnerPangleRewardAd().loadAd(getAdSlotId(), getAdm());
    }

    @Override
    public String getAdNetWorkName() {
        return "pangle";
    }

    @Override
    public void destroy() {
    }

    /**
     * Forwards only the two load callbacks to the enclosing adapter.
     */
    public class InnerPangleRewardAd extends PangleRewardAd {
        @Override
        public void notifyPAGRewardAdFailed(AdError adError) {
            PangleRewardVideoAdapter.this.notifyAdFailed(adError);
        }

        @Override
        public void notifyPAGRewardAdLoaded(TTBaseAd baseAd) {
            PangleRewardVideoAdapter.this.notifyAdLoaded(baseAd);
        }
    }
}
