// Stand-in for the maker's billing SDK (ByteBilling): its log, written to the Android log.
package com.bytedance.reading.bytebillingapi;

import android.util.Log;

public final class ByteBillingLog {
    private ByteBillingLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
