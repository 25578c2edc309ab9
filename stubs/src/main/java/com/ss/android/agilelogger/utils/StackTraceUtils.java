// Stand-in for the maker's ALog stack-trace helper: the platform's stack-trace text.
package com.ss.android.agilelogger.utils;

import android.util.Log;

public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
