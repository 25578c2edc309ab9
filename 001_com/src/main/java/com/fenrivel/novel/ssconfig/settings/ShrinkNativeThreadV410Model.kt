package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The native thread stack size that a 32-bit app shrinks to (0: not at all).
 */
class ShrinkNativeThreadV410Model(
    @SerializedName("thread_size")
    private val threadSize: Int = 0,
) {
    fun getThreadSize(): Int = threadSize

    companion object {
        @JvmStatic
        fun getConfig(): ShrinkNativeThreadV410Model =
            SsConfigManager.getAbValue("shrink_native_thread_v410", ShrinkNativeThreadV410Model()) ?: ShrinkNativeThreadV410Model()
    }
}
