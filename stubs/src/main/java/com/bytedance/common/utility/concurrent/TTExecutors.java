// Stand-in for the maker's shared thread pools.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TTExecutors {
    private static final ThreadPoolExecutor NORMAL = pool("tt-normal", 4);
    private static final ThreadPoolExecutor IO = pool("tt-io", 8);

    private TTExecutors() {
    }

    private static ThreadPoolExecutor pool(String name, int size) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread thread = new Thread(r, name);
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ThreadPoolExecutor getNormalExecutor() {
        return NORMAL;
    }

    public static ThreadPoolExecutor getIOThreadPool() {
        return IO;
    }
}
