package publishdialog

import commentapi.CommentItem

/** The colours of a publish editor. */
class StyleConfig(val backgroundColor: Int, val textColor: Int)

/** The editor's limits: the longest text it sends. */
class PublishDialogConfig(val maxLength: Int = 500)

/** Told when an editor closes, and whether it published. */
fun interface DialogDismissCallback {
    fun onDismiss(published: Boolean)
}

/** Told when a publish fails. */
fun interface DialogErrorCallback {
    fun onError(message: String)
}

/** Told of the reply that a reply editor published. */
fun interface ReplyCallback {
    fun onReplied(comment: CommentItem)
}
