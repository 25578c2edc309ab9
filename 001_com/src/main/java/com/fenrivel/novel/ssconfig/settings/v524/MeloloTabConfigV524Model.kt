/*
 * Reads whether the main screen hides its My List tab from one recorded A/B key; getConfig goes
 * through getModel, which starts from createDefault.
 */
package com.fenrivel.novel.ssconfig.settings.v524

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/**
 * Whether the main screen hides the "My List" tab.
 */
class MeloloTabConfigV524Model(
    @SerializedName("hide_my_list_tab")
    val hideMyListTab: Boolean = false,
) {
    companion object {
        /**
         * An unset key leaves hideMyListTab false, so the tab stays visible.
         */
        fun createDefault(): MeloloTabConfigV524Model = MeloloTabConfigV524Model()

        fun getModel(): MeloloTabConfigV524Model {
            val default = createDefault()
            return SsConfigManager.getAbValueRecorded("melolo_tab_config_v524", default) ?: default
        }

        /** True hides the tab. */
        fun getConfig(): Boolean = getModel().hideMyListTab
    }
}
