// Stand-in for the Pangle SDK's rewarded video: a placeholder watched through, which earns one reward.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public class PAGRewardedAd extends PAGFullScreenAd {
    private PAGRewardedAdInteractionListener listener;

    private PAGRewardedAd(String slotId, PAGRewardedRequest request) {
        super(slotId, request);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        if (!validSlot(slotId)) {
            listener.onError(ERROR_INVALID_SLOT, "slot id is invalid");
            return;
        }
        listener.onAdLoaded(new PAGRewardedAd(slotId, request));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub displays nothing and calls showed, a fixed reward and dismissed at once, unlike
     * Pangle, which opens a full-screen ad.
     */
    public void show(Activity activity) {
        if (takeShow() && listener != null) {
            listener.onAdShowed();
            listener.onUserEarnedReward(new PAGRewardItem(1, "reward"));
            listener.onAdDismissed();
        }
    }
}
