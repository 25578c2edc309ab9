// Stand-in for the maker's Turing verification SDK (captcha and risk checks): it keeps that it was set up; no check
// runs here.
package com.bytedance.bdturing;

import android.content.Context;

public final class BdTuring {
    private static volatile Context context;

    private BdTuring() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
