// Stand-in for the maker's region SDK: its one background thread.
package com.bytedance.ug.sdk.region.data.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "region-sdk");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtil() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
