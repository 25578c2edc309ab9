package com.fenrivel.novel.ssconfig.settings.v532

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * 弹窗优先级 AB 配置模型。
 */
class MeloloDialogPriorityV532Model(
    @SerializedName("strategy")
    val strategy: Int = -1,
    @SerializedName("page_limit")
    val pageLimit: Int = -1,
    @SerializedName("session_limit")
    val sessionLimit: Int = -1,
    @SerializedName("daily_limit")
    val dailyLimit: Int = -1,
) {
    companion object {
        /**
         * ab=true reads through getAbValue and false through getAbValueRecorded, both under the
         * same key with a default whose fields are all -1.
         */
        fun getConfig(ab: Boolean): MeloloDialogPriorityV532Model {
            val defaultValue = MeloloDialogPriorityV532Model()
            return if (ab) SsConfigManager.getAbValue("melolo_dialog_priority_v532", defaultValue)
            else SsConfigManager.getAbValueRecorded("melolo_dialog_priority_v532", defaultValue)
        }

        /**
         * Any positive strategy counts. The -1 default keeps this false when nothing is
         * configured.
         */
        fun shouldUseStrategy(ab: Boolean): Boolean = getConfig(ab).strategy > 0

        /**
         * This needs strategy 3 or above, so strategy 1 or 2 passes shouldUseStrategy but not this
         * check.
         */
        fun isStrategyAdvanced(ab: Boolean = false): Boolean = getConfig(ab).strategy > 2
    }
}
