/*
 * Reads the dialog priority limits; getConfig(ab) picks the reading path, so callers must say
 * which of the two SsConfigManager calls they want.
 */
package com.fenrivel.novel.ssconfig.settings.v510

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * 弹窗优先级配置模型（v510）。
 */
class MeloloDialogPriorityV510Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("page_limit")
    val pageLimit: Int = -1,
    @SerializedName("session_limit")
    val sessionLimit: Int = -1,
    @SerializedName("daily_limit")
    val dailyLimit: Int = -1,
) {
    companion object {
        fun getConfig(ab: Boolean): MeloloDialogPriorityV510Model {
            val defaultValue = MeloloDialogPriorityV510Model()
            // true uses getAbValue and false uses getAbValueRecorded; both pass defaults that are
            // off with all three limits at -1.
            return if (ab) SsConfigManager.getAbValue("melolo_dialog_priority_v510", defaultValue)
            else SsConfigManager.getAbValueRecorded("melolo_dialog_priority_v510", defaultValue)
        }
    }
}
