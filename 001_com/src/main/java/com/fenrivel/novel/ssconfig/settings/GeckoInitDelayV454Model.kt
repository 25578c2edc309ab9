package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName

/**
 * gecko_init_delay_v454: Gecko starts at the first feed show when enabled.
 */
data class GeckoInitDelayV454Model(
    @SerializedName("enable")
    val isEnabled: Boolean = false,
) {
    companion object {
        val config: GeckoInitDelayV454Model
            get() = GeckoInitDelayV454Model()
    }
}
