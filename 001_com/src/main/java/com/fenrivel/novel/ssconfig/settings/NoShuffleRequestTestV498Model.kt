package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the insert ads preload by the shuffled positions (no shuffle request to the server).
 */
class NoShuffleRequestTestV498Model(
    @SerializedName("no_shuffle")
    private val noShuffle: Boolean = false,
    @SerializedName("default_count")
    private val defaultCount: Int = 1,
    @SerializedName("default_wait_ms")
    private val defaultWaitMs: Long = 0L,
    @SerializedName("default_interval_ms")
    private val defaultIntervalMs: Long = 0L,
) {
    fun isNoShuffle(): Boolean = noShuffle

    /** The loads of one insert request, their wait and interval, while the shuffle is off. */
    fun getDefaultCount(): Int = defaultCount

    fun getDefaultWaitMs(): Long = defaultWaitMs

    fun getDefaultIntervalMs(): Long = defaultIntervalMs

    companion object {
        fun get(): NoShuffleRequestTestV498Model {
            val default = NoShuffleRequestTestV498Model()
            return SsConfigManager.getAbValueRecorded("no_shuffle_request_test_v498", default) ?: default
        }
    }
}
