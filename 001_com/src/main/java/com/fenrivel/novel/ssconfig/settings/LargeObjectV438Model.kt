package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether large objects are kept out of the large-object space of the heap (64-bit only).
 */
class LargeObjectV438Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    companion object {
        fun getConfig(): LargeObjectV438Model =
            SsConfigManager.getAbValueRecorded("large_object_v438", LargeObjectV438Model()) ?: LargeObjectV438Model()
    }
}
