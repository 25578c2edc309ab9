/*
 * Callback contract through which an implementer receives updated SettingsData.
 */
package com.fenrivel.novel.ssconfig

import com.bytedance.news.common.settings.api.SettingsData

public interface SettingsUpdateListener {

    /**
     * Settings数据更新回调
     * @param settingsData 最新的配置数据
     */
    fun onSettingsUpdate(settingsData: SettingsData)
}
