package com.fenrivel.novel.ssconfig.settings.v480

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * What the main page's back press does: 0 exits at once, 1 asks for a second press, 2 also plays the next video,
 * 3 also switches to the drama tab.
 */
class DramaExitV480Model(
    @SerializedName("type")
    val type: Int = TYPE_NO_SWITCH,
) {
    companion object {
        const val TYPE_NOT_ENABLED = 0
        const val TYPE_NO_SWITCH = 1
        const val TYPE_REFRESH_NEXT_VIDEO = 2
        const val TYPE_SWITCH_TO_DRAMA_TAB = 3

        fun getConfig(ab: Boolean): DramaExitV480Model {
            val defaultValue = DramaExitV480Model()
            return if (ab) SsConfigManager.getAbValue("drama_exit_v480", defaultValue)
            else SsConfigManager.getAbValueRecorded("drama_exit_v480", defaultValue)
        }

        fun isNotEnabled(ab: Boolean): Boolean = getConfig(ab).type == TYPE_NOT_ENABLED

        fun isNoSwitch(ab: Boolean): Boolean = getConfig(ab).type == TYPE_NO_SWITCH

        fun isRefreshNextVideo(ab: Boolean): Boolean = getConfig(ab).type == TYPE_REFRESH_NEXT_VIDEO

        fun isSwitchToDramaTab(ab: Boolean): Boolean = getConfig(ab).type == TYPE_SWITCH_TO_DRAMA_TAB
    }
}
