// Stand-in for the maker's TTLink ad network SDK (ttadn): a native ad. An ad service that can't serve here: a load
// gives a placeholder priced by the request's ad string (a number: the bid's price per thousand, in the media extra
// info as "price") or fails with the network's error 40006 for a request without slot id or bid, or without the
// app and device fields. A registered ad shows when its view is on screen; a click on a registered view is the ad's,
// one on the close view dismisses it.
package com.bytedance.sdk.ttadn.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.ttadn.api.TtlinkNativeVideoListener;
import com.bytedance.sdk.ttadn.core.InternalContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TtlinkNativeAd {
    public static final int ERROR_INVALID_REQUEST = 40006;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Random IDS = new Random();

    private final TtlinkNativeAdData data;
    private final double price;
    private TtlinkNativeVideoListener videoListener;
    private Map<String, Object> brandSafetyParams;

    private TtlinkNativeAd(double price) {
        this.price = price;
        this.data = new TtlinkNativeAdData(InternalContainer.getContext(), String.valueOf(Math.abs(IDS.nextLong())));
    }

    public static void loadAd(String rit, TtlinkNativeRequest request, TtlinkNativeAdLoadListener listener) {
        double price;
        try {
            price = Double.parseDouble(request.getAdString());
        } catch (NullPointerException | NumberFormatException e) {
            price = -1;
        }
        boolean valid = rit != null && !rit.isEmpty() && price >= 0 && request.nativeNetExtParams != null
                && request.nativeNetExtParams.appId != null && request.nativeNetExtParams.deviceId != null;
        double loadedPrice = price;
        MAIN.post(() -> {
            if (valid) {
                listener.onAdLoaded(new TtlinkNativeAd(loadedPrice));
            } else {
                listener.onError(ERROR_INVALID_REQUEST, "invalid ttlink native request");
            }
        });
    }

    public TtlinkNativeAdData getNativeAdData() {
        return data;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", price);
        return info;
    }

    public void setNativeVideoAdListener(TtlinkNativeVideoListener listener) {
        videoListener = listener;
    }

    public void setBrandSafetyParams(Map<String, Object> params) {
        brandSafetyParams = params;
    }

    public float getVideoCurrentTime() {
        return 0f;
    }

    public float getVideoDuration() {
        return 0f;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View closeView, TtlinkNativeAdInteractionListener listener) {
        List<View> clickable = new ArrayList<>();
        if (clickViews != null) {
            clickable.addAll(clickViews);
        }
        if (creativeViews != null) {
            clickable.addAll(creativeViews);
        }
        for (View view : clickable) {
            view.setOnClickListener(v -> listener.onAdClicked());
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> listener.onAdDismissed());
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAttachToWindow(v);
                listener.onAdShowed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                listener.onDetachedFromWindow(v);
            }
        });
        if (container.isAttachedToWindow()) {
            listener.onAttachToWindow(container);
            listener.onAdShowed();
        }
    }
}
