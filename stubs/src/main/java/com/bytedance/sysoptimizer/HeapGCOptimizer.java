// Stand-in for the maker's SysOptimizer ART heap tuning: the VM's heap is not changed here; it keeps the expansion asked for.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class HeapGCOptimizer {
    private static volatile int expandedSize;

    private HeapGCOptimizer() {
    }

    /** Whether this device must not have its heap tuned; the hook needs ART internals that are not here. */
    public static boolean shouldSkipHeapOptimize() {
        return false;
    }

    public static void heapExpand(Context context, int sizeMb, boolean debug) {
        expandedSize = sizeMb;
    }

    public static int getExpandedSize() {
        return expandedSize;
    }
}
