// Stand-in for the maker's TTLink ad network SDK (ttadn): a registered native ad's events.
package com.bytedance.sdk.ttadn.api.nativeAd;

import android.view.View;

public interface TtlinkNativeAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();

    void onAttachToWindow(View view);

    void onDetachedFromWindow(View view);
}
