package com.fenrivel.novel.ssconfig.settings.v472

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * TTNet start: the first TTNet task is skipped when set.
 */
class TTNetInitV472Model(
    @SerializedName("skip_init")
    val skipInit: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isSkipInit(): Boolean =
            (SsConfigManager.getAbValue("ttnet_init_v472", TTNetInitV472Model()) ?: TTNetInitV472Model()).skipInit
    }
}
