// Stand-in for the maker's TTLink (ttadn) interstitial loader: an ad service that can't serve here. A load gives a
// placeholder ad priced by the request's ad string (a number: the bid's price per thousand) or fails as the network
// does for an invalid request; show and close call the caller's listener.
package com.bytedance.msdk.adapter.ttlink;

import android.app.Activity;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.ttadn.api.interstitial.TtlinkInterstitialRequest;

import java.util.Map;

public class TtlinkInterstitialLoader {
    /** The network's error for a request without a valid slot id or ad string. */
    static final int ERROR_INVALID_REQUEST = 40006;

    public void loadAd(String slotId, TtlinkInterstitialRequest request, TTAbsAdLoaderAdapter adapter) {
        double price;
        try {
            price = Double.parseDouble(request.getAdString());
        } catch (NullPointerException | NumberFormatException e) {
            price = -1;
        }
        if (slotId == null || slotId.isEmpty() || !(price >= 0)) {
            adapter.notifyAdFailed(new AdError(ERROR_INVALID_REQUEST, "invalid ttlink interstitial request"));
            return;
        }
        TTBaseAd ad = new TTBaseAd() {
            @Override
            public void showAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extraInfo) {
                if (mTTAdatperCallback instanceof ITTAdapterInterstitialListener) {
                    ITTAdapterInterstitialListener listener = (ITTAdapterInterstitialListener) mTTAdatperCallback;
                    listener.onInterstitialShow();
                    listener.onInterstitialClosed();
                }
            }
        };
        ad.setCpm(price * 100);
        adapter.notifyAdLoaded(ad);
    }
}
