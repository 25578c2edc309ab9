// Stand-in for the maker's SysOptimizer enter-transition crash fix: it is not installed here, so it has no context.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    private static volatile Context context;

    private EnterTransitionCrashOptimizer() {
    }

    public static void fix(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
