// Stand-in for the maker's TTNet start: keeps the app's dependencies, config and callbacks, and calls the init
// callback; loads no Cronet kernel (requests go out through OkHttp).
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

public final class TTNetInit {
    private static volatile ITTNetDepend ttNetDepend;
    private static volatile Object cronetDepend;
    private static volatile Object config;
    private static volatile Object callbacks;
    private static volatile boolean initialized;
    private static volatile boolean cronetKernelPreInit;

    private TTNetInit() {
    }

    public static void setTTNetDepend(ITTNetDepend depend) {
        ttNetDepend = depend;
    }

    public static void setCronetDepend(Object depend) {
        cronetDepend = depend;
    }

    public static void tryInitTTNet(Context context, Application application, Object networkConfig,
                                    Object networkCallbacks, Runnable initCallback, boolean mainProcess) {
        config = networkConfig;
        callbacks = networkCallbacks;
        initialized = true;
        if (initCallback != null) initCallback.run();
    }

    public static void preInitCronetKernel() {
        cronetKernelPreInit = true;
    }
}
