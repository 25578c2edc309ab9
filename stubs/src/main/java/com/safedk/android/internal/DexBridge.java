// Stand-in for SafeDK's instrumentation bridge: it notes that the application's onCreate began.
package com.safedk.android.internal;

import android.app.Application;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Application application) {
        android.util.Log.v("SafeDK", "onCreate " + application.getClass().getName());
    }
}
