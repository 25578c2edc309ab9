/*
 * Declares a settings interface bound to the lucky_cat_settings key, via the settings annotation,
 * and the model it returns: a guide interval in days and a maximum show count.
 */
package com.fenrivel.novel.ssconfig.settings.ug

import com.bytedance.news.common.settings.api.annotation.ISettings
import com.bytedance.news.common.settings.api.annotation.Settings
import com.google.gson.annotations.SerializedName

/** The lucky-cat settings: how often its add-widget guide may show. */
@Settings(storageKey = "lucky_cat_settings")
interface ILuckyCatSettings : ISettings {
    /**
     * Nullable, so callers need their own fallback.
     */
    fun getLuckyCatSettings(): LuckyCatSettingsModel?
}

class LuckyCatSettingsModel(
    @SerializedName("widget_guide_interval_days") private val intervalDays: Int = 3,
    @SerializedName("widget_guide_max_times") private val maxTimes: Int = 3,
) {
    fun getIntervalDays(): Int = intervalDays
    fun getMaxTimes(): Int = maxTimes
}
