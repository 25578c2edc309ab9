package com.fenrivel.community.publish.preset

import com.google.gson.annotations.SerializedName
import com.fenrivel.novel.ssconfig.SsConfigManager

/** The quick comments that the editors offer, as the settings give them (none by default). */
class PresetCommentHolder private constructor() {
    fun getPresetComments(): List<String> =
        (SsConfigManager.getAbValue("comment_preset_config", PresetCommentConfig()) ?: PresetCommentConfig()).comments

    class PresetCommentConfig(
        @SerializedName("comments")
        val comments: List<String> = emptyList(),
    )

    companion object {
        val instance by lazy { PresetCommentHolder() }
    }
}
