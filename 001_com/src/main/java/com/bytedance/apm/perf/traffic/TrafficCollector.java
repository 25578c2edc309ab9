/*
 * Supplies a single shared traffic collector that tells its base collector it is a timer monitor
 * working at a fixed ten-minute interval; its lifecycle hooks, config, metric and callback methods
 * do nothing.
 */
package com.bytedance.apm.perf.traffic;

import android.app.Activity;

import com.bytedance.apm.listener.ITrafficCallback;
import com.bytedance.apm.perf.AbstractPerfCollector;

import org.json.JSONObject;

public class TrafficCollector extends AbstractPerfCollector {
    private TrafficStatisticWrapper mTrafficStatisticWrapper;

    private TrafficCollector() {
    }


    /**
     * The instance is built when Holder is first initialized, which the JVM does once, lazily and
     * thread-safely.
     */
    public static TrafficCollector getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void doConfig(JSONObject config) {

    }

    @Override
    public long workInternalMs() {
        // 10 * 60 * 1000 = 600000 milliseconds, ten minutes.
        return 10 * 60 * 1000;
    }

    @Override
    public boolean isTimerMonitor() {
        return true;
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFront(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    private static class Holder {
        public static TrafficCollector getInstance() {
            return Holder.sInstance;
        }

        private static TrafficCollector sInstance = new TrafficCollector();
    }

    /**
     * Both metric methods lock the singleton, so calls from different threads run one at a time.
     */
    public synchronized void startMetric(String scene, boolean needStats) {

    }

    public synchronized void stopMetric(String scene) {

    }

    public static void setCallback(ITrafficCallback trafficCallback) {

    }

}
