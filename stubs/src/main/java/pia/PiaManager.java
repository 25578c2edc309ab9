// Stand-in for the Pia page-preload SDK: nothing is prefetched here; it notes that it was started.
package pia;

import android.content.Context;

public final class PiaManager {
    private static volatile boolean started;

    private PiaManager() {
    }

    public static void start(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
