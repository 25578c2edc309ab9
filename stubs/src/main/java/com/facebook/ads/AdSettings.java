// Stand-in for the Meta Audience Network SDK's settings: debugger and test mode are kept.
package com.facebook.ads;

import android.content.Context;

public final class AdSettings {
    private static volatile boolean testMode;
    private static volatile boolean debugger;

    private AdSettings() {
    }

    public static void turnOnSDKDebugger(Context context) {
        debugger = true;
    }

    public static void setTestMode(boolean on) {
        testMode = on;
    }

    public static boolean isTestMode(Context context) {
        return testMode;
    }
}
