// Stand-in for the maker's exception monitor: "should not reach here" reports go to the log instead of the APM server.
package com.bytedance.article.common.monitor.stack;

import android.util.Log;

public final class ExceptionMonitor {
    private ExceptionMonitor() {
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.e("ExceptionMonitor", "ensureNotReachHere", throwable);
    }
}
