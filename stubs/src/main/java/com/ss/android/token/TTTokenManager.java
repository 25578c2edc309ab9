// Stand-in for the maker's token SDK: keeps its configuration and the session token of this device. No token
// server runs here; a token is cleared on logout and when a session expires.
package com.ss.android.token;

import android.content.Context;
import java.util.List;

public final class TTTokenManager {
    private static volatile TTTokenConfig config;
    private static volatile String token;
    private static volatile String lastExpiredUrl;

    private TTTokenManager() {
    }

    public static void initialize(Context context, TTTokenConfig tokenConfig) {
        config = tokenConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void setToken(String value) {
        token = value;
    }

    public static String getToken() {
        return token;
    }

    public static void clearToken() {
        token = null;
    }

    /** A request to url answered that the session expired: the token is dropped. */
    public static void onSessionExpired(String url, List<TTTokenHeader> headers, boolean fromAuto, Object extra) {
        lastExpiredUrl = url;
        token = null;
    }

    public static String getLastExpiredUrl() {
        return lastExpiredUrl;
    }
}
