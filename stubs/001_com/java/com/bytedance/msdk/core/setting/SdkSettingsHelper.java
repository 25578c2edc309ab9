// Stand-in for the ad-mediation core's settings helper: parses the config that the app sets.
package com.bytedance.msdk.core.setting;

import com.bytedance.msdk.sdkinit.SdkInitializer;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AdLogger;

public final class SdkSettingsHelper {
    private final SdkSettings settings;

    private SdkSettingsHelper(SdkSettings settings) {
        this.settings = settings;
    }

    public static SdkSettingsHelper fromSettings(SdkSettings settings) {
        return new SdkSettingsHelper(settings);
    }

    /** Loads the config; once the SDK is up, the networks it names are started. */
    public void setConfigResponse(String config) {
        try {
            settings.load(new JSONObject(config));
        } catch (JSONException | NullPointerException e) {
            AdLogger.error("TTMediationSDK", "config response is not JSON: " + e.getMessage());
            return;
        }
        SdkInitializer.onConfigLoaded();
    }
}
