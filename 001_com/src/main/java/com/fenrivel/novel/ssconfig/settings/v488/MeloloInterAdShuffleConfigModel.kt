package com.fenrivel.novel.ssconfig.settings.v488

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the short-drama interstitials shuffle their start position and gaps.
 */
class MeloloInterAdShuffleConfigModel(
    @SerializedName("shuffle_enable")
    private val shuffleEnable: Boolean = false,
    @SerializedName("count")
    private val count: Int = 1,
    @SerializedName("wait_ms")
    private val waitMs: Long = 0L,
    @SerializedName("interval_ms")
    private val intervalMs: Long = 0L,
    @SerializedName("request_count")
    private val requestCount: Int = 1,
) {
    fun isEnabled(): Boolean = shuffleEnable

    /** The loads of one shuffled insert request, their wait and interval, and the ads each asks for. */
    fun getCount(): Int = count

    fun getWaitMs(): Long = waitMs

    fun getIntervalMs(): Long = intervalMs

    fun getRequestCount(): Int = requestCount

    fun getShuffleEnable(): Boolean = shuffleEnable

    fun isShuffleEnabled(): Boolean = shuffleEnable

    companion object {
        fun get(): MeloloInterAdShuffleConfigModel {
            val default = MeloloInterAdShuffleConfigModel()
            return SsConfigManager.getAbValueRecorded("melolo_inter_ad_shuffle_config_v488", default) ?: default
        }
    }
}
