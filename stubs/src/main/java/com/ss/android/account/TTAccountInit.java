// Stand-in for the maker's account SDK (TTAccount) set-up: keeps the configuration that the app gives it.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public final class TTAccountInit {
    private static volatile boolean initialized;
    private static volatile TTAccountConfig config;

    private TTAccountInit() {
    }

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static TTAccountConfig getConfig() {
        return config;
    }
}
