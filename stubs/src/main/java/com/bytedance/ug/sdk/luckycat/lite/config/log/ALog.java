// Stand-in for the LuckyCat Lite SDK's log: writes to the Android log.
package com.bytedance.ug.sdk.luckycat.lite.config.log;

import android.util.Log;

public final class ALog {
    public static final ALog INSTANCE = new ALog();

    private ALog() {
    }

    public void d(String tag, String message) {
        Log.d(tag == null ? "LuckyCat" : tag, message);
    }

    public void e(String tag, String message) {
        Log.e(tag == null ? "LuckyCat" : tag, message);
    }
}
