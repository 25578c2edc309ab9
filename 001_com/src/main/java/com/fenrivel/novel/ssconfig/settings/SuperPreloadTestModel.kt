package com.fenrivel.novel.ssconfig.settings

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Experiment: the launch posts its preload operations (app launched, Fresco ready) to the preload nodes.
 */
class SuperPreloadTestModel(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun isPreloadEnabled(): Boolean =
            (SsConfigManager.getAbValue("super_preload_test", SuperPreloadTestModel()) ?: SuperPreloadTestModel()).enable
    }
}
