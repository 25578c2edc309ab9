// Stand-in for Google Identity's entry point; keeps the Google account that a test put on the device.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
    private static volatile String[] account;

    private Identity() {
    }

    public static SignInClient getSignInClient(Context context) {
        return new SignInClient(context);
    }

    /** A Google account (its id and ID token) is on the device; null takes it off. */
    public static void setDeviceAccount(String id, String idToken) {
        account = id == null ? null : new String[]{id, idToken};
    }

    static String[] deviceAccount() {
        return account;
    }
}
