// Stand-in for the maker's push SDK hook: no push process takes over Application.onCreate here.
package com.bytedance.push.starter;

import android.app.Application;

public final class PushHook {
    private PushHook() {
    }

    /** True lets the application go on with its own onCreate. */
    public static boolean onHookApplicationOnCreate(Application application) {
        return true;
    }
}
