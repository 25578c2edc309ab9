package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the insert ads preload by the shuffled positions (no shuffle request to the server).
 */
class NoShuffleRequestTestV498Model(
    @SerializedName("no_shuffle")
    private val noShuffle: Boolean = false,
) {
    fun isNoShuffle(): Boolean = noShuffle

    companion object {
        fun get(): NoShuffleRequestTestV498Model {
            val default = NoShuffleRequestTestV498Model()
            return SsConfigManager.getAbValueRecorded("no_shuffle_request_test_v498", default) ?: default
        }
    }
}
