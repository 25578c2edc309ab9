// Stand-in for the maker's billing SDK (ByteBilling): its log, written to the Android log or to the logger the app sets.
package com.bytedance.reading.bytebillingapi;

import android.util.Log;

public final class ByteBillingLog {
    /** The app's log for the SDK's lines. */
    public interface Logger {
        void i(String tag, String message);

        void e(String tag, String message);
    }

    private static volatile Logger logger;

    private ByteBillingLog() {
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static void i(String tag, String message) {
        Logger l = logger;
        if (l != null) l.i(tag, message); else Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        i(tag, message);
    }

    public static void e(String tag, String message) {
        Logger l = logger;
        if (l != null) l.e(tag, message); else Log.e(tag, message);
    }
}
