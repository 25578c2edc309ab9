// Stand-in for the maker's SysOptimizer native-allocator hook: no native threads to shrink here; it keeps the size asked for.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class NativeAllocatorOptimizer {
    private static volatile int shrunkThreadSize;

    private NativeAllocatorOptimizer() {
    }

    public static void doShrinkNativeThread(Context context, int threadSize) {
        shrunkThreadSize = threadSize;
    }

    public static int getShrunkThreadSize() {
        return shrunkThreadSize;
    }
}
