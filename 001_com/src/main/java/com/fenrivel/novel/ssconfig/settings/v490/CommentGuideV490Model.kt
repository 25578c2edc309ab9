/*
 * Reads the player's comment-guide value from comment_guide_v490; its default is 1, not the 0 that
 * turns the guide off.
 */
package com.fenrivel.novel.ssconfig.settings.v490

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/** Whether the player shows the comment guide (0 off). */
class CommentGuideV490Model(
    @SerializedName("value")
    val value: Int = 1,
) {
    companion object {
        fun getSettings(): CommentGuideV490Model {
            val default = CommentGuideV490Model()
            // A null result returns that default of 1.
            return SsConfigManager.getAbValueRecorded("comment_guide_v490", default) ?: default
        }
    }
}
