/*
 * Ties the desktop_red_badge_args storage key, via the settings annotation, to an interface whose
 * getConfig returns a RedBadgeArgsModel.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.RedBadgeArgsModel;

@Settings(storageKey = "desktop_red_badge_args")
public interface IRedBadgeArgsSettings extends ISettings {
    RedBadgeArgsModel getConfig();
}
