// Stand-in for the maker's APM start-up tracer: it logs where each traced method begins and ends.
package com.bytedance.apm.agent.v2.instrumentation;

import android.util.Log;

public final class AppAgent {
    private AppAgent() {
    }

    public static void onTrace(String method, boolean start) {
        Log.v("AppAgent", (start ? "enter " : "exit ") + method);
    }
}
