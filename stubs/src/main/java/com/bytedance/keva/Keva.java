// Stand-in for the maker's Keva key-value storage: forceInit checks that a context was set.
package com.bytedance.keva;

public final class Keva {
    private Keva() {
    }

    public static void forceInit() {
        if (KevaBuilder.getInstance().context == null) throw new IllegalStateException("Keva has no context");
    }
}
