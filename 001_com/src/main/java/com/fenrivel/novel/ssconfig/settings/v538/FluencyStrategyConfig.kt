package com.fenrivel.novel.ssconfig.settings.v538

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * fluency_strategy_v538: one of the fluency strategies that FluencyOptimizationGate checks; "advanced" turns it on.
 */
class FluencyStrategyConfig(
    @SerializedName("advanced")
    val advanced: Boolean = false,
) {
    companion object {
        private const val KEY = "fluency_strategy_v538"

        /** With record true the read counts as an exposure of the experiment. */
        @JvmStatic
        fun isStrategyAdvanced(record: Boolean): Boolean {
            val default = FluencyStrategyConfig()
            return ((if (record) SsConfigManager.getAbValueRecorded(KEY, default) else SsConfigManager.getAbValue(KEY, default))
                ?: default).advanced
        }
    }
}
