// Stand-in for the ad-mediation core's native-ad listener: the caller's side of a native ad's events.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.AdPaidValue;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.TTBaseAd;

public interface PAGNativeAdListener {
    void onAdClick();

    void onAdShow();

    void onAdDismissed();

    void onAdPaidEvent(AdPaidValue value, TTBaseAd ad, AdSlot adSlot);

    void onAttachToWindow(View view);

    void onDetachedFromWindow(View view);
}
