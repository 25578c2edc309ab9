// Stand-in for the Pangle SDK's interstitial: a placeholder that shows and is dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.Map;

public class PAGInterstitialAd extends PAGFullScreenAd {
    private PAGInterstitialAdInteractionListener listener;
    private PAGInterstitialAdInteractionCallback callback;

    private PAGInterstitialAd(String slotId, PAGInterstitialRequest request) {
        super(slotId, request);
    }

    /**
     * Answers at once with a placeholder, where Pangle loads over the network and reports later.
     */
    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        if (!validSlot(slotId)) {
            listener.onError(ERROR_INVALID_SLOT, "slot id is invalid");
            return;
        }
        listener.onAdLoaded(new PAGInterstitialAd(slotId, request));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionCallback(PAGInterstitialAdInteractionCallback callback) {
        this.callback = callback;
    }

    /** Shows to the interaction callback; a second show fails. */
    public void show(Activity activity, Map<String, Object> requestInfo) {
        if (callback == null) {
            return;
        }
        if (!takeShow()) {
            callback.onAdShowFailed(new PAGErrorModel(ERROR_SHOWN, "ad has been shown"));
            return;
        }
        // Dismissed at once here; Pangle reports dismissal when the user closes the ad.
        callback.onAdShowed();
        callback.onAdDismissed();
    }

    public void show(Activity activity) {
        if (takeShow() && listener != null) {
            listener.onAdShowed();
            listener.onAdDismissed();
        }
    }
}
