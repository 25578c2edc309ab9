// Stand-in for the maker's analytics agent: the server device id is the one that the AppLog stand-in makes.
package com.ss.android.common.applog;

public final class TeaAgent {
    private TeaAgent() {
    }

    public static String getSessionKey() {
        return AppLog.getSessionKey();
    }

    public static String getServerDeviceId() {
        final String[] id = new String[1];
        AppLog.addDeviceIdListener((deviceId, installId) -> id[0] = deviceId);
        return id[0];
    }
}
