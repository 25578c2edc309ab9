// Stand-in for the Google Mobile Ads SDK's interstitial: a placeholder that shows and is dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.PlaceholderAd;

public abstract class InterstitialAd extends PlaceholderAd {
    protected InterstitialAd(String adUnitId, AdManagerAdRequest request) {
        super(adUnitId, request);
    }

    public void show(Activity activity) {
        if (present(activity)) {
            dismiss();
        }
    }
}
