/*
 * Declares the settings read from storage key "reading_gecko_packages", exposing the value as a
 * GeckoConfigModel; SsConfigManager2 registers this pair.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.GeckoConfigModel;

@Settings(storageKey = "reading_gecko_packages")
public interface IGeckoConfig extends ISettings {
    GeckoConfigModel getGeckoConfig();
}
