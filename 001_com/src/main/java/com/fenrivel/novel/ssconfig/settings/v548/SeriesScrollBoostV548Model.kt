package com.fenrivel.novel.ssconfig.settings.v548

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The CPU and GC boost while the series feed scrolls: on the single tab, in the inner flow, or both.
 */
class SeriesScrollBoostV548Model(
    @SerializedName("enabled")
    val enabled: Boolean = false,
    @SerializedName("single_tab_enable")
    val singleTabEnable: Boolean = false,
    @SerializedName("inner_flow_enable")
    val innerFlowEnable: Boolean = false,
    @SerializedName("cpu_enable")
    val cpuEnable: Boolean = false,
    @SerializedName("gpu_enable")
    val gpuEnable: Boolean = false,
    @SerializedName("gc_enable")
    val gcEnable: Boolean = false,
    @SerializedName("cpu_duration_ms")
    val cpuDurationMs: Long = 0L,
    @SerializedName("gc_duration_ms")
    val gcDurationMs: Long = 0L,
) {
    fun isBoostEnabled(): Boolean = enabled && (singleTabEnable || innerFlowEnable)

    fun getBoostDuration(): Long = maxOf(cpuDurationMs, gcDurationMs)

    fun isCpuBoostEnabled(): Boolean = cpuEnable

    fun isGpuBoostEnabled(): Boolean = gpuEnable

    companion object {
        private const val KEY = "series_scroll_boost_v548"

        fun isEnabled(): Boolean = getConfig(false).enabled

        /** With record true the read counts as an exposure of the experiment. */
        fun getConfig(record: Boolean): SeriesScrollBoostV548Model {
            val default = SeriesScrollBoostV548Model()
            return (if (record) SsConfigManager.getAbValueRecorded(KEY, default) else SsConfigManager.getAbValue(KEY, default))
                ?: default
        }
    }
}
