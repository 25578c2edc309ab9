/*
 * Ties the chrome_dir_opt_config storage key, via the settings annotation, to an interface whose
 * getConfig returns a ChromeDirOptConfig.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.ChromeDirOptConfig;

@Settings(storageKey = "chrome_dir_opt_config")
public interface IChromeDirOptConfig extends ISettings {
    ChromeDirOptConfig getConfig();
}
