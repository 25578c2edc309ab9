// Stand-in for the maker's downloader log: keeps its level.
package com.ss.android.socialbase.downloader.logger;

public final class Logger {
    private static volatile int level = 4;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
