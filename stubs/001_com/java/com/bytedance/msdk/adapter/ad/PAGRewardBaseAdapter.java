// Stand-in for the ad-mediation core's base of a network's rewardvideo load adapter: it holds the rewardvideo slot.
package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;

public abstract class PAGRewardBaseAdapter extends TTAbsAdLoaderAdapter {
    protected PAGAdSlotRewardVideo mGMAdSlotRewardVideo;

    @Override
    protected void onSlot(PAGAdSlotBase slot) {
        mGMAdSlotRewardVideo = slot instanceof PAGAdSlotRewardVideo ? (PAGAdSlotRewardVideo) slot : null;
    }
}
