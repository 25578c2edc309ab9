// Stand-in for the Meta Audience Network SDK's base of its ad layouts.
package com.facebook.ads.internal.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdComponentFrameLayout extends FrameLayout {
    public AdComponentFrameLayout(Context context) {
        super(context);
    }
}
