package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * The vector-drawable fix for Android 7.1 and older, and whether it releases the storage.
 */
class FixVectorV340Model(
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("release_storage")
    val releaseStorage: Boolean = false,
) {
    fun isEnabled(): Boolean = enable

    class Holder {
        fun getConfig(): FixVectorV340Model =
            SsConfigManager.getAbValue("fix_vector_v340", FixVectorV340Model()) ?: FixVectorV340Model()
    }

    companion object {
        @JvmField
        val instance = Holder()
    }
}
