// Stand-in for the Google Mobile Ads SDK's rewarded ad: a placeholder for a valid request whose video plays
// to its end when shown, so the user earns the reward before it is dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.internal.PlaceholderAd;

public abstract class RewardedAd extends PlaceholderAd {
    private RewardedAd(String adUnitId, AdManagerAdRequest request) {
        super(adUnitId, request);
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback callback) {
        LoadAdError error = PlaceholderAd.check(adUnitId, request);
        PlaceholderAd.onMainThread(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId, request) {
                });
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (!present(activity)) {
            return;
        }
        if (listener != null) {
            listener.onUserEarnedReward(new RewardItem() {
                @Override
                public String getType() {
                    return "Reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
        dismiss();
    }
}
