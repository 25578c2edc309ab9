// Stand-in for the maker's network utility's network kinds.
package com.bytedance.common.utility;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public enum NetworkType {
        NONE,
        MOBILE,
        WIFI
    }
}
