/*
 * Ties the comic_native_bitmap_config_v280 storage key, via the settings annotation, to an
 * interface whose getConfig returns a NativeBitmapConfig.
 */
package com.fenrivel.novel.ssconfig.settings;

import com.bytedance.news.common.settings.api.annotation.ISettings;
import com.bytedance.news.common.settings.api.annotation.Settings;
import com.fenrivel.novel.ssconfig.model.NativeBitmapConfig;

@Settings(storageKey = "comic_native_bitmap_config_v280")
public interface INativeBitmapConfig extends ISettings {
    NativeBitmapConfig getConfig();
}
