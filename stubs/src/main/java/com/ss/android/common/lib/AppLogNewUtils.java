// Stand-in for the maker's AppLog helper: passes the event on to AppLog.
package com.ss.android.common.lib;

import com.ss.android.common.applog.AppLog;
import org.json.JSONObject;

public final class AppLogNewUtils {
    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params == null ? new JSONObject() : params);
    }
}
