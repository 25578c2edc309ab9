// Stand-in for the APM activity tracer: activity lifecycle methods are not traced here.
package com.bytedance.apm.agent.v2.instrumentation;

public final class ActivityAgent {
    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String method, boolean start) {
    }
}
