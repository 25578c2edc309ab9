/*
 * Decides per event name whether analytics may report it, from the block list in
 * app_report_tea_config read through SsConfigManager.
 */
package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Which analytics events are reported: every event unless the config blocks it.
 */
class AppReportTeaConfigModel(
    @SerializedName("block_events")
    val blockEvents: List<String>? = null,
) {
    companion object {
        fun createDefault(): AppReportTeaConfigModel = AppReportTeaConfigModel()

        fun getModel(): AppReportTeaConfigModel {
            val default = createDefault()
            return SsConfigManager.getAbValue("app_report_tea_config", default) ?: default
        }

        /**
         * Rereads the config on each call; a null list or an absent name gives true, so with
         * blockEvents ["a"], "a" gives false and "b" true.
         */
        @JvmStatic
        fun shouldReportEvent(eventName: String): Boolean = getModel().blockEvents?.contains(eventName) != true
    }
}
