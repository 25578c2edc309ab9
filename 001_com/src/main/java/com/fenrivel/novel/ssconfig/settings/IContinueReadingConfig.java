/*
 * Ties the continue_reading_v195 storage key, via the settings annotation, to an interface whose
 * getConfig returns a ContinueReadingConfigModel.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.ContinueReadingConfigModel;

@Settings(storageKey = "continue_reading_v195")
public interface IContinueReadingConfig extends ISettings {
    ContinueReadingConfigModel getConfig();
}
