package com.fenrivel.novel.ssconfig.settings.v538

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * 弹窗结构优化 AB 模型
 */
class MeloloDialogStructureOptV538Model(
    @SerializedName("enable")
    val enable: Boolean = false // 默认关闭
) {
    companion object {
        fun getConfig(ab: Boolean): MeloloDialogStructureOptV538Model {
            // The default has enable=false, so an absent config leaves the optimisation off on
            // both read paths.
            val defaultValue = MeloloDialogStructureOptV538Model()
            return if (ab) SsConfigManager.getAbValue("melolo_dialog_structure_opt_v538", defaultValue)
            else SsConfigManager.getAbValueRecorded("melolo_dialog_structure_opt_v538", defaultValue)
        }

        /**
         * ab picks getAbValue (true) or getAbValueRecorded (false), the same split as getConfig.
         */
        fun isStructureOptEnabled(ab: Boolean): Boolean = getConfig(ab).enable
    }
}
