// Stand-in for the ad-mediation core's base of a network's splash load adapter: it holds the splash slot.
package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;

public abstract class PAGSplashBaseAdapter extends TTAbsAdLoaderAdapter {
    protected PAGAdSlotSplash mGMAdSlotSplash;

    @Override
    protected void onSlot(PAGAdSlotBase slot) {
        mGMAdSlotSplash = slot instanceof PAGAdSlotSplash ? (PAGAdSlotSplash) slot : null;
    }
}
