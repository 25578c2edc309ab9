// Stand-in for SafeDK's touch hook on an SDK's activity; nothing is monitored here.
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.view.MotionEvent;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(Activity activity, String sdkPackage, MotionEvent event) {
    }
}
