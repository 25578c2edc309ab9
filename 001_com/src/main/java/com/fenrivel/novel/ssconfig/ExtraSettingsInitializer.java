package com.fenrivel.novel.ssconfig;

import android.app.Application;

import com.bytedance.news.common.settings.SettingsManager;

/**
 * Runs after the settings and experiments are set up: loads the settings that the app holds locally.
 */
public class ExtraSettingsInitializer {
    public void init(Application app) {
        SettingsManager.updateSettings(false);
    }
}
