// Stand-in for the maker's TTLink ad network SDK (ttadn): the screen's resolution, "width*height" in pixels.
package com.bytedance.sdk.ttadn.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UIUtils {
    private UIUtils() {
    }

    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
