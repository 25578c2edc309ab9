package com.fenrivel.novel.ssconfig;

import android.app.Application;
import android.content.Context;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.api.SettingsData;

/**
 * Gives the Settings SDK the application and the settings that the app holds locally (may be null).
 */
public class SettingsInitializer$SettingsConfigProviderImp implements SettingsConfigProvider {
    private final Application app;
    private final SettingsData localSettings;

    public SettingsInitializer$SettingsConfigProviderImp(Application app, SettingsData localSettings) {
        this.app = app;
        this.localSettings = localSettings;
    }

    @Override
    public Context getContext() {
        return app;
    }

    @Override
    public SettingsData getLocalSettings() {
        return localSettings;
    }
}
