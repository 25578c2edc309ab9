package com.fenrivel.novel.ssconfig.settings.v486

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * login_guide_dialog_launch_mine_v486: turns on the half-screen login guide at launch and on the mine tab.
 */
class LoginGuideDialogLaunchMineV486Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnable(): Boolean = enable

    companion object {
        fun getConfig(): LoginGuideDialogLaunchMineV486Model = SsConfigManager.getAbValue("login_guide_dialog_launch_mine_v486", LoginGuideDialogLaunchMineV486Model())
    }
}
