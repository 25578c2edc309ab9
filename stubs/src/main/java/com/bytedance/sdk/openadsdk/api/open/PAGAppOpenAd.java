// Stand-in for the Pangle SDK's app-open ad: a placeholder splash that shows and is dismissed.
package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.Map;

public class PAGAppOpenAd extends PAGFullScreenAd {
    private PAGAppOpenAdInteractionCallback callback;

    private PAGAppOpenAd(String slotId, PAGAppOpenRequest request) {
        super(slotId, request);
    }

    /**
     * Answers at once with a placeholder, where Pangle loads over the network and reports later.
     */
    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        if (!validSlot(slotId)) {
            listener.onError(ERROR_INVALID_SLOT, "slot id is invalid");
            return;
        }
        listener.onAdLoaded(new PAGAppOpenAd(slotId, request));
    }

    public void setAdInteractionCallback(PAGAppOpenAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, Map<String, Object> requestInfo) {
        if (callback == null) {
            return;
        }
        if (!takeShow()) {
            callback.onAdShowFailed(new PAGErrorModel(ERROR_SHOWN, "ad has been shown"));
            return;
        }
        // Dismissed at once, unlike Pangle.
        callback.onAdShowed();
        callback.onAdDismissed();
    }
}
