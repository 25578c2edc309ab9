// Stand-in for the maker's process helpers: the current process's name, and whether it is the main one.
package com.ss.android.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public final class ToolUtils {
    private ToolUtils() {
    }

    public static String getCurProcessName(Context context) {
        String name = Application.getProcessName();
        if (name != null) return name;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return null;
    }

    /** A process whose name is the package name, or that has no known name, is the main one. */
    public static boolean isMainProcess(Context context) {
        String name = getCurProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}
