// Stand-in for the ad-mediation core's threads: the UI thread's handler (delayed work is posted there too) and a worker looper.
package com.bytedance.msdk.adapter.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class ThreadHelper {
    private static final Handler UI = new Handler(Looper.getMainLooper());
    private static HandlerThread msdkThread;

    private ThreadHelper() {
    }

    public static Handler getUiThreadHandler() {
        return UI;
    }

    /** Runs at once on the UI thread, else posts there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI.post(runnable);
        }
    }

    public static void postOnUiThread(Runnable runnable) {
        UI.post(runnable);
    }

    public static void runOnScheduled(Runnable runnable, long delay, TimeUnit unit) {
        UI.postDelayed(runnable, unit.toMillis(delay));
    }

    public static void postDelayOnScheduled(Runnable runnable, long delayMillis) {
        UI.postDelayed(runnable, delayMillis);
    }

    public static synchronized Looper getMSDKThreadLooper() {
        if (msdkThread == null) {
            msdkThread = new HandlerThread("msdk-thread");
            msdkThread.start();
        }
        return msdkThread.getLooper();
    }
}
