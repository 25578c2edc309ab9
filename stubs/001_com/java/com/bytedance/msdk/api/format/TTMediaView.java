// Stand-in for the ad-mediation core's media slot: the place in the caller's layout for a network's image or video view.
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTMediaView extends FrameLayout {
    public TTMediaView(Context context) {
        super(context);
    }
}
