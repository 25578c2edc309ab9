// Stand-in for the Google Mobile Ads SDK's Ad Manager interstitial: loads a placeholder for a valid request.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.internal.PlaceholderAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    private AdManagerInterstitialAd(String adUnitId, AdManagerAdRequest request) {
        super(adUnitId, request);
    }

    /**
     * Ignores the context, and a valid request always loads, unlike the SDK, which can report no
     * fill.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        LoadAdError error = PlaceholderAd.check(adUnitId, request);
        PlaceholderAd.onMainThread(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new AdManagerInterstitialAd(adUnitId, request) {
                });
            }
        });
    }
}
