// Stand-in for the maker's TTLink ad network SDK (ttadn): its container of the application context, which the mediation hands it.
package com.bytedance.sdk.ttadn.core;

import android.content.Context;

public final class InternalContainer {
    private static volatile Context context;

    private InternalContainer() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
