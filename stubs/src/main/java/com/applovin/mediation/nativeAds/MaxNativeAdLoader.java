// Stand-in for AppLovin MAX's native-ad loader: once the SDK is up, an ad unit loads a placeholder native ad whose
// revenue is the floor that the request carries ("jC7Fp", dollars; none: 0); rendering fills the caller's text views
// and a click on the view or its call-to-action is the ad's.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.SDK_NOT_INITIALIZED, "SDK not initialized"));
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.INVALID_AD_UNIT, "Invalid ad unit id"));
            return;
        }
        double revenue;
        try {
            String floor = extraParameters.get("jC7Fp");
            revenue = floor == null ? 0d : Double.parseDouble(floor);
        } catch (NumberFormatException e) {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "Invalid floor"));
            return;
        }
        listener.onNativeAdLoaded(null, new Placeholder(adUnitId, revenue));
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

    private static final class Placeholder implements MaxAd {
        private final String adUnitId;
        private final double revenue;
        private final String creativeId = UUID.randomUUID().toString();
        private final MaxNativeAd nativeAd = new MaxNativeAd("AppLovin", "AppLovin", "", "Learn More");

        Placeholder(String adUnitId, double revenue) {
            this.adUnitId = adUnitId;
            this.revenue = revenue;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return "AppLovin";
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }

        @Override
        public String getRevenuePrecision() {
            return "exact";
        }

        @Override
        public MaxNativeAd getNativeAd() {
            return nativeAd;
        }
    }
}
