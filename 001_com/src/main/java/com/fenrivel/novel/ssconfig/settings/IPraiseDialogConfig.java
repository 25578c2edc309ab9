/*
 * Ties the praise_dialog_v225 storage key, via the settings annotation, to an interface whose
 * getConfig returns a PraiseDialogConfigModel.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.PraiseDialogConfigModel;

@Settings(storageKey = "praise_dialog_v225")
public interface IPraiseDialogConfig extends ISettings {
    PraiseDialogConfigModel getConfig();
}
