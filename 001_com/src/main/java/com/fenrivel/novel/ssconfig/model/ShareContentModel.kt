package com.fenrivel.novel.ssconfig.model

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * The share text settings: the link group number and, per UI language, the text format (one %s for the quoted book
 * name).
 */
class ShareContentModel(
    @SerializedName("group")
    val group: Int = 0,
    @SerializedName("content_format")
    val contentFormat: Map<String, String>? = null,
) {
    companion object {
        const val KEY = "share_content_config"

        /** The group and the format for the language; (0, null) while the setting is absent. */
        @JvmStatic
        fun getShareTextConfig(language: String): Pair<Int, String?> {
            val model = SsConfigManager.getSetting<ShareContentModel?>(KEY) ?: return 0 to null
            return model.group to model.contentFormat?.get(language)
        }
    }
}
