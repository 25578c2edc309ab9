// Stand-in for the maker's agilelogger ALog: writes to the Android log at or above the configured level; its log
// files are those in the configured directory.
package com.ss.android.agilelogger;

import android.util.Log;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ALog {
    public static volatile ALogConfig sConfig;
    private static volatile boolean debug;
    private static volatile String lastFetchError;

    private ALog() {
    }

    public static void setDebug(boolean d) {
        debug = d;
    }

    public static void init(ALogConfig c) {
        sConfig = c;
    }

    public static ALogConfig getConfig() {
        return sConfig;
    }

    public static boolean isInitSuccess() {
        return sConfig != null;
    }

    /** Lines go straight to the Android log, so nothing is buffered. */
    public static void syncFlush() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        ALogConfig c = sConfig;
        if (c == null || c.level <= Log.ERROR) Log.e(tag, msg, tr);
    }

    /** The log files in the configured directory last written between the two times (ms). */
    public static List<String> getALogFiles(long begin, long end) {
        List<String> files = new ArrayList<>();
        ALogConfig c = sConfig;
        File[] found = c == null || c.logDirPath == null ? null : new File(c.logDirPath).listFiles();
        if (found == null) {
            lastFetchError = "no log directory";
            return files;
        }
        for (File f : found) {
            if (f.isFile() && f.lastModified() >= begin && f.lastModified() <= end) files.add(f.getAbsolutePath());
        }
        lastFetchError = files.isEmpty() ? "no log file in range" : null;
        return files;
    }

    public static String getLastFetchErrorInfo() {
        return lastFetchError;
    }
}
