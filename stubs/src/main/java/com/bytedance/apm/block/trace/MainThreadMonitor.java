// Stand-in for APM's main-thread monitor: one shared monitor, started when the frame controller is set up.
package com.bytedance.apm.block.trace;

public final class MainThreadMonitor {
    private static final MainThreadMonitor MONITOR = new MainThreadMonitor();
    private volatile boolean init;

    public static MainThreadMonitor getMonitor() {
        return MONITOR;
    }

    public boolean isInit() {
        return init;
    }

    public void init() {
        init = true;
    }
}
