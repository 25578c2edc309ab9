/*
 * Specialises the publish editor for new comments on an item. The params carry the item, the
 * comment replied to, texts, presets, style and report info into the base editor. The length limit
 * comes from the config.
 */
package publishdialog

import android.content.Context
import commentapi.CommentItem
import commentcore.CommentRepository

/** The editor of a new comment on an item; the host's publish callback hears of what it publishes. */
class CommentPublishDialog(
    context: Context,
    private val params: PublishDialogParams,
    config: PublishDialogConfig,
    dismissCallback: DialogDismissCallback?,
    errorCallback: DialogErrorCallback?,
) : PublishDialog(
    context, params.itemId, params.commentId, params.hintText, params.defaultText, params.presetComments,
    params.styleConfig, config.maxLength, params.reportInfo, dismissCallback, errorCallback,
) {
    /**
     * Called by the base editor only after the server returned a comment. The comment goes to the
     * repository's publish callback with the item id. If no callback is set there, nothing is
     * told.
     */
    override fun onPublished(comment: CommentItem) {
        CommentRepository.publishCallback?.onPublished(params.itemId, comment)
    }

    class PublishDialogParams(
        val reportInfo: Map<String, Any?>,
        val itemId: String,
        val commentId: String?,
        val page: String,
        val enterFrom: String,
        val featureIcon: String,
        val presetComments: List<String>,
    ) {
        var imageEnabled = true
            private set
        var hintText: String? = null
            private set
        var defaultText: String? = null
            private set
        var emojiEnabled = true
            private set
        var mentionEnabled = true
            private set
        var styleConfig: StyleConfig? = null
            private set

        /**
         * The constructor reads hintText, defaultText and styleConfig once, so these setters must
         * run before the dialog is built. Later calls do not reach an open editor.
         */
        fun setImageEnabled(enabled: Boolean) { imageEnabled = enabled }
        fun setHintText(text: String?) { hintText = text }
        fun setDefaultText(text: String?) { defaultText = text }
        fun setEmojiEnabled(enabled: Boolean) { emojiEnabled = enabled }
        fun setMentionEnabled(enabled: Boolean) { mentionEnabled = enabled }
        fun setStyleConfig(config: StyleConfig) { styleConfig = config }
    }
}
