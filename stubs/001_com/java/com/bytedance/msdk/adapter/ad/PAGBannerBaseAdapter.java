// Stand-in for the ad-mediation core's base of a network's banner load adapter: it holds the banner slot.
package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;

public abstract class PAGBannerBaseAdapter extends TTAbsAdLoaderAdapter {
    protected PAGAdSlotBanner mGMAdSlotBanner;

    @Override
    protected void onSlot(PAGAdSlotBase slot) {
        mGMAdSlotBanner = slot instanceof PAGAdSlotBanner ? (PAGAdSlotBanner) slot : null;
    }
}
