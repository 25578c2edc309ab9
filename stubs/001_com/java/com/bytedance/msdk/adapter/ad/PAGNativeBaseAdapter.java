// Stand-in for the ad-mediation core's base of a network's native load adapter: it holds the native slot and its ad count.
package com.bytedance.msdk.adapter.ad;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotNative;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;

public abstract class PAGNativeBaseAdapter extends TTAbsAdLoaderAdapter {
    protected PAGAdSlotNative mGMAdSlotNative;

    @Override
    protected void onSlot(PAGAdSlotBase slot) {
        mGMAdSlotNative = slot instanceof PAGAdSlotNative ? (PAGAdSlotNative) slot : null;
    }

    /** How many ads the native slot asks for. */
    public int getAdLoadCount() {
        return mGMAdSlotNative != null ? mGMAdSlotNative.getAdCount() : 1;
    }
}
