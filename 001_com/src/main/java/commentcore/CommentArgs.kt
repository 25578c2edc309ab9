package commentcore

import commentapi.CommentItem

/** What opens an item's comment list or comment editor. */
class CommentLaunchArgs(
    private val itemId: String,
    private val commentId: String? = null,
    private val reportParams: Map<String, Any?>? = null,
) {
    fun getItemId(): String = itemId
    fun getCommentId(): String? = commentId
    fun getReportParams(): Map<String, Any?>? = reportParams
}

/** What opens a reply editor: the comment answered, and for a reply to a reply, that reply and its author. */
class ReplyLaunchArgs(
    private val itemId: String,
    private val commentId: String,
    private val enterMethod: String,
    private val reportParams: Map<String, Any?>? = null,
    private val comment: CommentItem? = null,
) {
    fun getItemId(): String = itemId
    fun getCommentId(): String = commentId
    fun getReportParams(): Map<String, Any?>? = reportParams
    fun getEnterMethod(): String = enterMethod
    fun getComment(): CommentItem? = comment
    fun getCommentUserInfo(): String? = comment?.userId
    fun getReplyToUserId(): String? = comment?.userId
}

/** The item and comment that a publish goes to, with the report info that goes with it. */
class CommentPublishArgs(private val itemId: String, private val commentId: String?) {
    private val reportInfo = HashMap<String, Any?>()

    fun getItemId(): String = itemId
    fun getCommentId(): String? = commentId
    fun getReportInfo(): MutableMap<String, Any?> = reportInfo
    fun getReplyCommentId(): String? = reportInfo["reply_comment_id"] as String?
    fun getReplyId(): String? = reportInfo["reply_id"] as String?
}
