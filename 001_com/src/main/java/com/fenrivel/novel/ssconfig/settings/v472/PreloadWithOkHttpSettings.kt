/*
 * Reads one on/off switch from the preload_with_okhttp_v472 experiment; a null result falls back
 * to the default instance, so the switch is off.
 */
package com.fenrivel.novel.ssconfig.settings.v472

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Preload through OkHttp: when on, PreloadWithOkHttpInitializer runs instead of PreLoadInitializerV2.
 */
class PreloadWithOkHttpSettings(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("preload_with_okhttp_v472", PreloadWithOkHttpSettings()) ?: PreloadWithOkHttpSettings()).enable
    }
}
