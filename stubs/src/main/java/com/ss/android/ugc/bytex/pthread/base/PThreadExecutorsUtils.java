// Stand-in for the maker's ByteX pthread executor helpers: plain java.util.concurrent executors.
package com.ss.android.ugc.bytex.pthread.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PThreadExecutorsUtils {
    private PThreadExecutorsUtils() {
    }

    public static ExecutorService newSingleThreadExecutor(ThreadFactory factory) {
        return Executors.newSingleThreadExecutor(factory);
    }
}
