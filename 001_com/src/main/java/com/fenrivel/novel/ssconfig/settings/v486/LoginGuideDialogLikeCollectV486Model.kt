package com.fenrivel.novel.ssconfig.settings.v486

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * login_guide_dialog_like_collect_v486: turns on the half-screen login guide on a shelf like or collect.
 */
class LoginGuideDialogLikeCollectV486Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnable(): Boolean = enable

    companion object {
        fun getConfig(): LoginGuideDialogLikeCollectV486Model = SsConfigManager.getAbValue("login_guide_dialog_like_collect_v486", LoginGuideDialogLikeCollectV486Model())
    }
}
