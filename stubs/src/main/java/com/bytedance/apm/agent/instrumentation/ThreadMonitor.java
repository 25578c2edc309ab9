// Stand-in for the APM thread monitor's instrumented sleep: sleeps (the monitor's accounting is not kept here).
package com.bytedance.apm.agent.instrumentation;

public final class ThreadMonitor {
    private ThreadMonitor() {
    }

    public static void sleepMonitor(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
