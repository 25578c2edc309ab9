// Stand-in for AppLovin MAX's native-ad loader: once the SDK is up, an ad unit loads a placeholder native ad whose
// revenue is the floor that the request carries ("jC7Fp", dollars; none: 0); rendering fills the caller's text views
// and a click on the view or its call-to-action is the ad's.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.internal.PlaceholderMaxAd;

import java.util.HashMap;
import java.util.Map;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private String placement;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = PlaceholderMaxAd.load(context, adUnitId, extraParameters,
                new MaxNativeAd("AppLovin", "AppLovin", "", "Learn More"),
                (id, error) -> listener.onNativeAdLoadFailed(id, error));
        if (ad != null) {
            listener.onNativeAdLoaded(null, ad);
        }
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        MaxNativeAd nativeAd = ad == null ? null : ad.getNativeAd();
        if (view == null || nativeAd == null || nativeAd.isExpired()) {
            return false;
        }
        view.setText(view.binder.titleTextViewId, nativeAd.getTitle());
        view.setText(view.binder.bodyTextViewId, nativeAd.getBody());
        view.setText(view.binder.advertiserTextViewId, nativeAd.getAdvertiser());
        view.setText(view.binder.callToActionButtonId, nativeAd.getCallToAction());
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        };
        view.setOnClickListener(click);
        View cta = view.binder.callToActionButtonId == 0 ? null : view.findViewById(view.binder.callToActionButtonId);
        if (cta != null) {
            cta.setOnClickListener(click);
        }
        return true;
    }

    /** Releases a loaded ad: it can't be rendered again. */
    public void destroy(MaxAd ad) {
        if (ad != null && ad.getNativeAd() != null) {
            ad.getNativeAd().expire();
        }
    }

    public void destroy() {
        listener = null;
    }
}
