/*
 * Ties the reader_bg_mode_v130 storage key, via the settings annotation, to an interface whose
 * getConfig returns a ReaderColorConfigModel.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.ReaderColorConfigModel;

@Settings(storageKey = "reader_bg_mode_v130")
public interface IReaderColorConfig extends ISettings {
    ReaderColorConfigModel getConfig();
}
