/*
 * Reads the new_user_series_ad_free_v466 setting, a switch and a count of ad-free hours, through
 * SsConfigManager.getAbValueRecorded; both fields are private and read through getters.
 */
package com.fenrivel.novel.ssconfig.settings.v466

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The new user's ad-free hours for short dramas.
 */
class NewUserSeriesAdFreeModelV466(
    @SerializedName("enable")
    private val enable: Boolean = false,
    @SerializedName("free_hours")
    private val freeHours: Int = 0,
) {
    fun getEnable(): Boolean = enable

    fun getFreeHours(): Int = freeHours

    companion object {
        fun get(): NewUserSeriesAdFreeModelV466 {
            val default = NewUserSeriesAdFreeModelV466()
            // A null lookup returns the default: enable false and 0 hours.
            return SsConfigManager.getAbValueRecorded("new_user_series_ad_free_v466", default) ?: default
        }
    }
}
