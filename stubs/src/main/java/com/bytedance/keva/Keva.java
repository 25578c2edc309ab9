// Stand-in for the maker's Keva key-value storage: forceInit checks that it has a context to store under.
package com.bytedance.keva;

public final class Keva {
    private Keva() {
    }

    public static void forceInit() {
        if (KevaBuilder.getInstance().context == null) throw new IllegalStateException("KevaBuilder.setContext first");
    }
}
