// Stand-in for the maker's SysOptimizer native bitmaps: bitmaps stay on the Java heap here; it keeps the mode asked for.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class NativeBitmap {
    private static volatile boolean enabled;
    private static volatile int mode;

    private NativeBitmap() {
    }

    public static void enable(Context context, int mode, int threshold, int option) {
        enabled = true;
        NativeBitmap.mode = mode;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getMode() {
        return mode;
    }
}
