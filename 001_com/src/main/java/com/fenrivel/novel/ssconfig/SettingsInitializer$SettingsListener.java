package com.fenrivel.novel.ssconfig;

import com.bytedance.news.common.settings.api.SettingsData;

/**
 * Hands each settings update on to the initializer's listener, if it has one.
 */
public class SettingsInitializer$SettingsListener implements com.bytedance.news.common.settings.SettingsUpdateListener {
    private final SettingsInitializer initializer;

    public SettingsInitializer$SettingsListener(SettingsInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onSettingsUpdate(SettingsData settingsData) {
        if (initializer.listener != null) {
            initializer.listener.onSettingsUpdate(settingsData);
        }
    }
}
