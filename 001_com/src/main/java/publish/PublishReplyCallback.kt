package publish

import commentapi.CommentItem

/** Told of the reply published from an inbox message, or that the editor closed without one. */
interface PublishReplyCallback {
    fun onReplyPublished(reply: CommentItem)

    fun onDismiss(published: Boolean)
}
