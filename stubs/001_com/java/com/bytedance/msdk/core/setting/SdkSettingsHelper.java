// Stand-in for the ad-mediation core's settings helper: fetches the mediation's setting from its settings server and
// parses it, or the config that the app sets.
package com.bytedance.msdk.core.setting;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.sdkinit.SdkInitializer;
import com.bytedance.rpc.RpcService;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

    /**
     * Fetches the setting from the settings server, which the base-URL setting names (the server replacement on this
     * machine; none set: nothing is fetched), off the main thread, and loads it on the main thread; loads asked
     * meanwhile wait for it.
     */
    public void fetch() {
        String base = RpcService.getBaseUrl();
        if (base == null) {
            AdLogger.error("TTMediationSDK", "no settings server set");
            return;
        }
        settings.startFetch();
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            String body = null;
            Request request = new Request.Builder().url(base.replaceAll("/$", "") + "/getMediationSetting").build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    body = response.body().string();
                } else {
                    AdLogger.error("TTMediationSDK", "setting fetch: HTTP " + response.code());
                }
            } catch (IOException e) {
                AdLogger.error("TTMediationSDK", "setting fetch failed: " + e.getMessage());
            }
            String config = body;
            main.post(() -> {
                if (config != null) {
                    setConfigResponse(config);
                }
                settings.endFetch();
            });
        }, "mediation-settings");
        thread.setDaemon(true);
        thread.start();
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
