// Stand-in for the maker's crash SDK's Ensure: a "should not reach here" report goes to the log instead of the crash server.
package com.bytedance.crash;

import android.util.Log;

public final class Ensure {
    private Ensure() {
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.e("Ensure", "ensureNotReachHere", throwable);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.e("Ensure", message, throwable);
    }
}
