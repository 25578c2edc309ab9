// Stand-in for the AppLovin SDK: one instance per process; init with an SDK key reports success at once.
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

public final class AppLovinSdk {
    public static final String VERSION = "13.4.0";

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService(this);
    private volatile AppLovinSdkInitializationConfiguration configuration;

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /** A missing SDK key is refused, as the SDK does. */
    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        if (TextUtils.isEmpty(config.getSdkKey())) {
            throw new IllegalArgumentException("No SDK key specified");
        }
        configuration = config;
        // The listener is called at once on the calling thread here, unlike the SDK, which
        // finishes initializing asynchronously before calling back.
        if (listener != null) {
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return configuration;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
