// Stand-in for the maker's region SDK: its key-value store (shared preferences).
package com.bytedance.ug.sdk.region.data.storer;

import android.content.Context;
import android.content.SharedPreferences;

public final class StorerUtil {
    private StorerUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ug_region_sdk", Context.MODE_PRIVATE);
    }

    public static String getOrNull(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
