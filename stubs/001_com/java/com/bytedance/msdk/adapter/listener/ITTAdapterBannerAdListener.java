// Stand-in for the ad-mediation core's banner events, as an adapter reports them to the caller.
package com.bytedance.msdk.adapter.listener;

public interface ITTAdapterBannerAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();
}
