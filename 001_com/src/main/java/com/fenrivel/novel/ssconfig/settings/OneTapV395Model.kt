package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * one_tap_v395: after closeCountLimit closes in a row (0: the old rule), One Tap waits intervalDays.
 */
class OneTapV395Model(
    @SerializedName("close_count_limit")
    val closeCountLimit: Int = 0,
    @SerializedName("interval_days")
    val intervalDays: Int = 0,
) {
    companion object {
        @JvmStatic
        fun get(): OneTapV395Model = SsConfigManager.getAbValue("one_tap_v395", OneTapV395Model()) ?: OneTapV395Model()
    }
}
