/*
 * Declares the settings read from storage key "model_enable_config", exposing the stored value as
 * an EnableConfigModel through getConfig.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.EnableConfigModel;

@Settings(storageKey = "model_enable_config")
public interface IModuleEnableConfig extends ISettings {
    EnableConfigModel getConfig();
}
