// Stand-in for AppLovin MAX's loaded ad, shared by the full-screen and native stand-ins: once the SDK is up, an ad
// unit loads a placeholder whose revenue is the floor that the request carries ("jC7Fp", dollars; none: 0).
package com.applovin.mediation.internal;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;
import java.util.UUID;

public final class PlaceholderMaxAd implements MaxAd {
    public interface LoadFailure {
        void onLoadFailed(String adUnitId, MaxError error);
    }

    private final String adUnitId;
    private final double revenue;
    private final MaxNativeAd nativeAd;
    private final String creativeId = UUID.randomUUID().toString();

    public PlaceholderMaxAd(String adUnitId, double revenue, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
        this.nativeAd = nativeAd;
    }

    /** The ad that the ad unit loads with these extra parameters; null when it can't, after telling the failure. */
    public static PlaceholderMaxAd load(Context context, String adUnitId, Map<String, String> extraParameters,
            MaxNativeAd nativeAd, LoadFailure failure) {
        if (!AppLovinSdk.getInstance(context).isInitialized()) {
            failure.onLoadFailed(adUnitId, new MaxError(MaxError.SDK_NOT_INITIALIZED, "SDK not initialized"));
            return null;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            failure.onLoadFailed(adUnitId, new MaxError(MaxError.INVALID_AD_UNIT, "Invalid ad unit id"));
            return null;
        }
        double revenue;
        try {
            String floor = extraParameters.get("jC7Fp");
            revenue = floor == null ? 0d : Double.parseDouble(floor);
        } catch (NumberFormatException e) {
            failure.onLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "Invalid floor"));
            return null;
        }
        return new PlaceholderMaxAd(adUnitId, revenue, nativeAd);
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
