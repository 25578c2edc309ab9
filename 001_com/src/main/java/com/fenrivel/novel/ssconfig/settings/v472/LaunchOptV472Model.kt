package com.fenrivel.novel.ssconfig.settings.v472

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Launch optimisation: the HTTP service task replaces the launch-scene monitor task.
 */
class LaunchOptV472Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean =
            (SsConfigManager.getAbValue("launch_opt_v472", LaunchOptV472Model()) ?: LaunchOptV472Model()).enable
    }
}
