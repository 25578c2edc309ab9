// Stand-in for the maker's APM agent: monitor events go to the log instead of the APM server.
package com.bytedance.apm;

import android.util.Log;

import org.json.JSONObject;

public final class ApmAgent {
    private ApmAgent() {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.i("ApmAgent", serviceName + " category=" + category + " metric=" + metric + " extra=" + extra);
    }
}
