/*
 * Specialises the publish editor for replies. The target is the given comment's id, or else the
 * bare commentId. There is no hint or default text, and the default config sets the length limit.
 * A published reply goes to the reply callback.
 */
package publishdialog

import android.content.Context
import commentapi.CommentItem

/** The editor of a reply to a comment (or to a reply of it); the callback hears of the reply it publishes. */
class ReplyPublishDialog(
    context: Context,
    params: ReplyPublishParams,
    private val callback: ReplyCallback?,
    dismissCallback: DialogDismissCallback?,
    errorCallback: DialogErrorCallback?,
) : PublishDialog(
    context, params.itemId, params.comment?.commentId ?: params.commentId, null, null, params.presetCommentList,
    params.styleConfig, PublishDialogConfig().maxLength, params.publishReportBusinessInfo, dismissCallback, errorCallback,
) {
    /**
     * Without a callback, the reply is still published; only the dismiss callback hears of it.
     */
    override fun onPublished(comment: CommentItem) {
        callback?.onReplied(comment)
    }

    class ReplyPublishParams(
        val itemId: String,
        val commentId: String?,
        val page: String,
        val enterFrom: String,
        val enterMethod: String,
        val comment: CommentItem?,
        val commentUserInfo: String?,
        val featureIcon: String,
        val presetCommentList: List<String>,
        val publishReportBusinessInfo: Map<String, Any?>,
    ) {
        var emojiEnabled = true
            private set
        var mentionEnabled = true
            private set
        var styleConfig: StyleConfig? = null
            private set

        /**
         * The constructor reads styleConfig once, so set it before building the dialog.
         */
        fun setEmojiEnabled(enabled: Boolean) { emojiEnabled = enabled }
        fun setMentionEnabled(enabled: Boolean) { mentionEnabled = enabled }
        fun setStyleConfig(config: StyleConfig) { styleConfig = config }
    }
}
