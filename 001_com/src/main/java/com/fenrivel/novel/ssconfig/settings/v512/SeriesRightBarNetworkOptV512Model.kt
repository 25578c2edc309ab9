package com.fenrivel.novel.ssconfig.settings.v512

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Offline bookshelf: books added or deleted from the player's right bar without network wait on
 * the shelf for the network, and stale offline rows expire.
 */
class SeriesRightBarNetworkOptV512Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("series_right_bar_network_opt_v512", SeriesRightBarNetworkOptV512Model()) ?: SeriesRightBarNetworkOptV512Model()).enable

        /** The same switch; the argument says whether the read counts as an exposure. */
        @JvmStatic
        fun isOptEnabled(isExposure: Boolean): Boolean = isEnabled()
    }
}
