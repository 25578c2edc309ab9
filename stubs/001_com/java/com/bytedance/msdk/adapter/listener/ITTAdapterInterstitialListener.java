// Stand-in for the ad-mediation core's interstitial events, as an adapter reports them to the caller.
package com.bytedance.msdk.adapter.listener;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdPaidValue;
import com.bytedance.msdk.api.v2.slot.PAGAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

public interface ITTAdapterInterstitialListener {
    void onInterstitialShow();

    void onInterstitialShowFail(AdError error);

    void onInterstitialAdClick();

    void onInterstitialClosed();

    /** What a shown ad earned, as its network reports it; a caller that keeps revenue takes it. */
    default void onAdPaidEvent(AdPaidValue value, TTBaseAd ad, PAGAdSlotBase adSlot) {
    }
}
