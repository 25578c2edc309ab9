/*
 * Reads whether the half-screen login guide is on in every scene from login_guide_dialog_all_v486.
 */
package com.fenrivel.novel.ssconfig.settings.v486

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * login_guide_dialog_all_v486: turns on the half-screen login guide in every scene.
 */
class LoginGuideDialogAllV486Model(
    @SerializedName("enable")
    val enable: Boolean = false,
) {
    fun isEnable(): Boolean = enable

    companion object {
        /**
         * Passes the key and a fresh off instance to getAbValue and returns its result as is.
         */
        fun getConfig(): LoginGuideDialogAllV486Model = SsConfigManager.getAbValue("login_guide_dialog_all_v486", LoginGuideDialogAllV486Model())
    }
}
