// Stand-in for the maker's TTLink (ttadn) banner-as-native loader: an ad service that can't serve here. A load gives
// a placeholder banner priced by the request's ad string (a number: the bid's price per thousand) or fails as the
// network does for an invalid request; the banner reports its show to the caller's listener when it is on screen.
package com.bytedance.msdk.adapter.ttlink;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.InternalContainer;
import com.bytedance.sdk.ttadn.api.nativeAd.TtlinkNativeRequest;

public class TTLinkBannerLoader {
    public void loadAd(String slotId, TtlinkNativeRequest request, TTAbsAdLoaderAdapter adapter) {
        double price;
        try {
            price = Double.parseDouble(request.getAdString());
        } catch (NullPointerException | NumberFormatException e) {
            price = -1;
        }
        if (slotId == null || slotId.isEmpty() || !(price >= 0)) {
            adapter.notifyAdFailed(new AdError(TtlinkInterstitialLoader.ERROR_INVALID_REQUEST,
                    "invalid ttlink native request"));
            return;
        }
        TTBaseAd ad = new TTBaseAd() {
            private View view;

            @Override
            public View getAdView() {
                if (view == null) {
                    view = new FrameLayout(InternalContainer.getContext());
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            if (mTTAdatperCallback instanceof ITTAdapterBannerAdListener) {
                                ((ITTAdapterBannerAdListener) mTTAdatperCallback).onAdShow();
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }
                return view;
            }
        };
        ad.setCpm(price * 100);
        adapter.notifyAdLoaded(ad);
    }
}
