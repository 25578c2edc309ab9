// Stand-in for AppLovin MAX's full-screen ad state: once the SDK is up, an ad unit loads a placeholder whose
// revenue is the floor that the request carries ("jC7Fp", dollars; none: 0); it shows once, then hides.
package com.applovin.mediation.ads;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private final Context context;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    MaxAdListener listener() {
        return listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void loadAd() {
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.SDK_NOT_INITIALIZED, "SDK not initialized"));
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.INVALID_AD_UNIT, "Invalid ad unit id"));
            return;
        }
        double revenue;
        try {
            String floor = extraParameters.get("jC7Fp");
            revenue = floor == null ? 0d : Double.parseDouble(floor);
        } catch (NumberFormatException e) {
            listener.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "Invalid floor"));
            return;
        }
        loaded = new Placeholder(adUnitId, revenue);
        listener.onAdLoaded(loaded);
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Shows the loaded ad: displayed, then the subclass's own events, then hidden. */
    void show() {
        MaxAd ad = loaded;
        if (ad == null) {
            listener.onAdDisplayFailed(new Placeholder(adUnitId, 0), new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
            return;
        }
        loaded = null;
        listener.onAdDisplayed(ad);
        onShown(ad);
        listener.onAdHidden(ad);
    }

    void onShown(MaxAd ad) {
    }

    public void destroy() {
        loaded = null;
        listener = null;
    }

    private static final class Placeholder implements MaxAd {
        private final String adUnitId;
        private final double revenue;
        private final String creativeId = UUID.randomUUID().toString();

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
    }
}
