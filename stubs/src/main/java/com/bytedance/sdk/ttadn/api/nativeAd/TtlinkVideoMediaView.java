// Stand-in for the maker's TTLink ad network SDK (ttadn): the media view of a video ad.
package com.bytedance.sdk.ttadn.api.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

public class TtlinkVideoMediaView extends FrameLayout {
    public TtlinkVideoMediaView(Context context) {
        super(context);
    }
}
