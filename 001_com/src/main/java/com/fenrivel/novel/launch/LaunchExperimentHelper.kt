package com.fenrivel.novel.launch

import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The launch experiment: when this device is in it, push, the GAID check, ByteBench and Spark start at the
 * first feed show (the V2/V3 feed-show tasks) instead of as delay tasks. The experiment's value is [KEY_HIT] among
 * the experiment values that the app fetched; a device that was never put in the experiment is not in it.
 */
class LaunchExperimentHelper private constructor() {

    fun isHitAb(): Boolean = SsConfigManager.getAbValue(KEY_HIT, false) == true

    fun isEnabled(): Boolean = isHitAb()

    fun isIgnoredByExperiment(): Boolean = isEnabled()

    fun isIgnored(): Boolean = isIgnoredByExperiment()

    companion object {
        const val KEY_HIT = "launch_experiment_hit"

        val instance: LaunchExperimentHelper by lazy { LaunchExperimentHelper() }

        val experiment: LaunchExperimentHelper
            get() = instance

        fun get(): LaunchExperimentHelper = instance

        fun getLaunchConfig(): LaunchExperimentHelper = instance

        fun getHelper(): LaunchExperimentHelper = instance

        fun getSettings(): LaunchExperimentHelper = instance

        fun getAsyncOptModel(): com.fenrivel.novel.ssconfig.settings.AsyncSchedulerOptHighCore24q2Model =
            com.fenrivel.novel.ssconfig.settings.AsyncSchedulerOptHighCore24q2Model()

        /** Whether the last Libra experiment response was a success; null before the first one. */
        @Volatile
        var libraResponse: Boolean? = null
            private set

        fun onLibraResponse(success: Boolean) {
            libraResponse = success
        }
    }
}
