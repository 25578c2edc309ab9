// Stand-in for the maker's Jato large-object heap tuning: a native heap change that this host has no heap for.
package com.bytedance.common.jato.memory.los;

public final class HeapLargeObjectExclusion {
    private HeapLargeObjectExclusion() {
    }

    public static void nativeUseNewFree() {
    }

    public static void nativeExcludeLOS() {
    }
}
