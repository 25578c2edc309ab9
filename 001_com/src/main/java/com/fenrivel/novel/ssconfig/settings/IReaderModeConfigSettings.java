/*
 * Ties the page_turning_mode_v100 storage key, via the settings annotation, to an interface whose
 * getConfig returns a ReaderFlipConfig.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.ReaderFlipConfig;

@Settings(storageKey = "page_turning_mode_v100")
public interface IReaderModeConfigSettings extends ISettings {
    ReaderFlipConfig getConfig();
}
