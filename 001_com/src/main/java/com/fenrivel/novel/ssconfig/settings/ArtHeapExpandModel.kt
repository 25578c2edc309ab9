package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * How many MB the ART heap grows by in a 64-bit app (0: not at all).
 */
class ArtHeapExpandModel(
    @SerializedName("expand_size")
    private val expandSize: Int = 0,
) {
    fun getExpandSize(): Int = expandSize

    companion object {
        @JvmStatic
        fun getConfig(): ArtHeapExpandModel =
            SsConfigManager.getAbValue("art_heap_expand", ArtHeapExpandModel()) ?: ArtHeapExpandModel()
    }
}
