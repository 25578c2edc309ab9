/*
 * Ties the comic_cpu_monitor_switch storage key, via the settings annotation, to an interface
 * whose getConfig returns a ComicPerformMonitorConfig.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.ComicPerformMonitorConfig;

@Settings(storageKey = "comic_cpu_monitor_switch")
public interface IComicPerformConfig extends ISettings {
    ComicPerformMonitorConfig getConfig();
}
