// Stand-in for the maker's TTLink ad network SDK (ttadn): the device's network type ("wifi", "mobile", or "" offline).
package com.bytedance.sdk.ttadn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ToolUtils {
    private ToolUtils() {
    }

    public static String getNetworkInfoForDevice(Context context) {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
