// Stand-in for AppLovin MAX's interstitial.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    public void showAd(Activity activity) {
        show();
    }

    /**
     * The placement and activity are ignored here.
     */
    public void showAd(String placement, Activity activity) {
        show();
    }
}
