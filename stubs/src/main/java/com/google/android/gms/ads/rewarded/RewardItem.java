// Stand-in for the Google Mobile Ads SDK's reward: its type and amount.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
