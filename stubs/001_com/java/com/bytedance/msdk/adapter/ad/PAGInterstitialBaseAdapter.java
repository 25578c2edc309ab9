// Stand-in for the ad-mediation core's base of a network's interstitial load adapter: it holds the interstitial slot.
package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;

public abstract class PAGInterstitialBaseAdapter extends TTAbsAdLoaderAdapter {
    protected PAGAdSlotInterstitial mGMAdSlotInterstitial;

    @Override
    protected void onSlot(PAGAdSlotBase slot) {
        mGMAdSlotInterstitial = slot instanceof PAGAdSlotInterstitial ? (PAGAdSlotInterstitial) slot : null;
    }
}
