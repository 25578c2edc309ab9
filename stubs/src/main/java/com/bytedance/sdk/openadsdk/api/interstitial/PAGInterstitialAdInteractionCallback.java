// Stand-in for the Pangle SDK's interstitial show events, with a show failure.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public interface PAGInterstitialAdInteractionCallback {
    void onAdShowed();

    void onAdShowFailed(PAGErrorModel error);

    void onAdClicked();

    void onAdDismissed();
}
