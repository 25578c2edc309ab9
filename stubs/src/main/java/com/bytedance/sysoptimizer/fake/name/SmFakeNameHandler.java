// Stand-in for the maker's SysOptimizer fake-name handler (hides the app's shared-memory names); nothing to hook here.
package com.bytedance.sysoptimizer.fake.name;

import android.content.Context;

public final class SmFakeNameHandler {
    private static volatile boolean started;

    private SmFakeNameHandler() {
    }

    public static void start(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
