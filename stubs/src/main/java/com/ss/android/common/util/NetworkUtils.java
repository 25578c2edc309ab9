// Stand-in for the maker's network utility: whether the device has a connected network, and whether it is Wi-Fi.
package com.ss.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Adds the app's request common params (those NetUtil appends to URLs) to the list. */
    public static void putCommonParams(java.util.List<com.ss.android.http.legacy.message.BasicNameValuePair> params, boolean all) {
        android.net.Uri uri = android.net.Uri.parse(com.ss.android.common.applog.NetUtil.addCommonParams("http://localhost/"));
        for (String name : uri.getQueryParameterNames()) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair(name, uri.getQueryParameter(name)));
        }
    }

    public static boolean isWifi(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
