package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether garbage collection is held off for a while at start, and for how long (ms).
 */
class MainOpt24q2Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("gc_block_time")
    val blockTime: Long = 0L,
) {
    fun isEnabled(): Boolean = enable

    fun getGcBlockTime(): Long = blockTime

    companion object {
        fun getConfig(): MainOpt24q2Model =
            SsConfigManager.getAbValueRecorded("main_opt_24q2", MainOpt24q2Model()) ?: MainOpt24q2Model()
    }
}
