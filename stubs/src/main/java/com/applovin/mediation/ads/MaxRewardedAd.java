// Stand-in for AppLovin MAX's rewarded ad: one instance per ad unit; a shown ad is watched and rewards once.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, context);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void showAd(Activity activity) {
        show();
    }

    public void showAd(String placement, Activity activity) {
        show();
    }

    /**
     * Every shown ad rewards at once with label "reward" and amount 1. The real SDK rewards only
     * after the user earns it.
     */
    @Override
    void onShown(MaxAd ad) {
        if (listener() instanceof MaxRewardedAdListener) {
            ((MaxRewardedAdListener) listener()).onUserRewarded(ad, new MaxReward("reward", 1));
        }
    }
}
