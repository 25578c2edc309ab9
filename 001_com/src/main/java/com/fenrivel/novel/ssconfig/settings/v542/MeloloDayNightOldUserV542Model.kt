package com.fenrivel.novel.ssconfig.settings.v542

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * melolo_day_night_old_user_v542: the old users' day/night experiment group, and whether the welfare page follows light mode.
 */
class MeloloDayNightOldUserV542Model(
    @SerializedName("group")
    val group: Int = 0,
    @SerializedName("welfare_follow")
    val welfareFollow: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun getConfig(): MeloloDayNightOldUserV542Model =
            SsConfigManager.getAbValueRecorded("melolo_day_night_old_user_v542", MeloloDayNightOldUserV542Model())
                ?: MeloloDayNightOldUserV542Model()
    }
}
