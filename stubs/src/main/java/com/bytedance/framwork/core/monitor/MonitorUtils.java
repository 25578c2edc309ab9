// Stand-in for the maker's monitor utility: hands each monitor event to the APM stand-in (ApmAgent).
package com.bytedance.framwork.core.monitor;

import com.bytedance.apm.ApmAgent;

import org.json.JSONObject;

public final class MonitorUtils {
    private MonitorUtils() {
    }

    public static void monitorEvent(String name, JSONObject category, JSONObject metric, JSONObject extra) {
        ApmAgent.monitorEvent(name, category, metric, extra);
    }
}
