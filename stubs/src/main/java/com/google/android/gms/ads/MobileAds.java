// Stand-in for the Google Mobile Ads SDK's entry: init (reported complete on the main thread), the global
// request settings and the app's volume (which must be 0 to 1).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static VersionInfo getVersion() {
        // A fixed version here; the SDK reports its own.
        return new VersionInfo(24, 5, 0);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus());
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void disableMediationAdapterInitialization(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration != null ? configuration : new RequestConfiguration.Builder().build();
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * Does nothing here, unlike the SDK, which mutes ads.
     */
    public static void setAppMuted(boolean muted) {
    }

    /**
     * Checked but not kept here; the SDK applies the volume to ads.
     */
    public static void setAppVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("The app volume must be a value between 0 and 1 inclusive.");
        }
    }
}
