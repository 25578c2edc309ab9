// Stand-in for the InMobi SDK: init with an account id, GDPR consent and a bidding token; nothing reaches a server.
package com.inmobi.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.UUID;

public final class InMobiSdk {
    private static volatile boolean initialized;
    private static volatile JSONObject consent = new JSONObject();

    private InMobiSdk() {
    }

    public static String getVersion() {
        return "10.7.7";
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        if (consentObject != null) {
            consent = consentObject;
        }
        if (context == null || TextUtils.isEmpty(accountId)) {
            listener.onInitializationComplete(new Error("Account id cannot be null or empty"));
            return;
        }
        initialized = true;
        listener.onInitializationComplete(null);
    }

    public static void updateGDPRConsent(JSONObject consentObject) {
        consent = consentObject;
    }

    public static JSONObject getConsent() {
        return consent;
    }

    /** A token only once the SDK is up. */
    public static String getToken() {
        return initialized ? "inmobi-" + UUID.randomUUID() : null;
    }
}
