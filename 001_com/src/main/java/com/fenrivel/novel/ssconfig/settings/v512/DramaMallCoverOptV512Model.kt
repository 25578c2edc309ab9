package com.fenrivel.novel.ssconfig.settings.v512

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Mall covers: the client asks for covers in sizes that suit the screen.
 */
class DramaMallCoverOptV512Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("drama_mall_cover_opt_v512", DramaMallCoverOptV512Model()) ?: DramaMallCoverOptV512Model()).enable
    }
}
