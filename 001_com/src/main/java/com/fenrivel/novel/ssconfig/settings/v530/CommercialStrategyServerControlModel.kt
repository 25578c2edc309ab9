/*
 * Reads whether the commercial strategy manager runs from one recorded A/B key.
 */
package com.fenrivel.novel.ssconfig.settings.v530

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the commercial strategy manager runs.
 */
class CommercialStrategyServerControlModel(
    @SerializedName("manager_enable")
    val managerEnable: Boolean = false,
) {
    fun isManagerEnable(): Boolean = managerEnable

    /**
     * Same value as isManagerEnable; both return managerEnable.
     */
    fun isEnabled(): Boolean = managerEnable

    companion object {
        /**
         * Alias of get, where a null read gives the all-false default.
         */
        fun getConfig(): CommercialStrategyServerControlModel = get()

        fun get(): CommercialStrategyServerControlModel {
            val default = CommercialStrategyServerControlModel()
            return SsConfigManager.getAbValueRecorded("commercial_strategy_server_control_v530", default) ?: default
        }
    }
}
