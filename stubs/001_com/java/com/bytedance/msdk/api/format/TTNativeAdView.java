// Stand-in for the ad-mediation core's native-ad container: the caller's layout for one native ad, which a
// network's wrapper re-parents under its own root view.
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }
}
