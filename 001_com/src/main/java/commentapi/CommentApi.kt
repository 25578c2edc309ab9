package commentapi

import io.reactivex.Observable

/** The comment server's calls, made through the RPC client. */
interface CommentApi {
    fun getCommentListRxJava(request: CommentListRequest): Observable<CommentListResponse>

    fun publishCommentRxJava(request: PublishCommentRequest): Observable<PublishCommentResponse>

    fun getCommentDisabledSeriesRxJava(request: DisabledSeriesRequest): Observable<DisabledSeriesResponse>

    fun getInboxMsgCountRxJava(request: InboxMsgCountRequest): Observable<InboxMsgCountResponse>
}

class CommentListRequest(val itemId: String)

class CommentListResponse(val comments: List<CommentItem>?)

/** One comment or reply: its id, the comment it answers (null for a comment), author and text. */
class CommentItem(
    val commentId: String,
    val replyTo: String?,
    val userId: String?,
    val userIcon: String?,
    val text: String,
)

class PublishCommentRequest(
    val itemId: String,
    val replyTo: String?,
    val userId: String?,
    val text: String,
    val reportInfo: Map<String, Any?>,
)

class PublishCommentResponse(val commentId: String?)

class DisabledSeriesRequest

class DisabledSeriesResponse(val seriesIds: List<String>?)

class InboxMsgCountRequest(val userId: String)

/** How many replies others wrote to the user's comments. */
class InboxMsgCountResponse(val count: Int)
