// Stand-in for the maker's APM SDK: the base of a performance collector (config, timer period, life cycle, front/back).
package com.bytedance.apm.perf;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractPerfCollector {
    public abstract void doConfig(JSONObject config);

    public abstract long workInternalMs();

    public abstract boolean isTimerMonitor();

    public abstract void onInit();

    public abstract void onStart();

    public abstract void onFront(Activity activity);

    public abstract void onBackground(Activity activity);
}
