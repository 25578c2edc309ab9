// Stand-in for AppLovin MAX's app-open ad.
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    public void showAd() {
        show();
    }

    /**
     * The placement is ignored in this stub.
     */
    public void showAd(String placement) {
        show();
    }
}
