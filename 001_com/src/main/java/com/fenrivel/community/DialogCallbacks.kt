package com.fenrivel.community

import app.network.response.Logger2
import commentapi.CommentItem
import commentapi.DialogResultCallback
import commentcore.CommentRepository
import publishdialog.DialogDismissCallback
import publishdialog.DialogErrorCallback
import publishdialog.ReplyCallback

/** Hands the editor's end (published or not) to the caller's callback. */
class PublishDismissCallback(private val callback: DialogResultCallback?) : DialogDismissCallback {
    override fun onDismiss(published: Boolean) {
        callback?.onResult(published)
    }
}

/** A failed publish tells the caller's callback that nothing was published. */
class PublishErrorCallback(private val callback: DialogResultCallback?) : DialogErrorCallback {
    override fun onError(message: String) {
        Logger2.w(TAG, "publish failed: %s", message)
        callback?.onResult(false)
    }
}

/** With publish on, the host's publish callback hears of the reply. */
open class ReplyDialogCallback(private val publish: Boolean) : ReplyCallback {
    override fun onReplied(comment: CommentItem) {
        if (publish) CommentRepository.publishCallback?.onPublished(comment.replyTo ?: "", comment)
    }
}

open class ReplyDismissCallback : DialogDismissCallback {
    override fun onDismiss(published: Boolean) {
        Logger2.i(TAG, "reply editor closed, published=%s", published)
    }
}

open class ReplyErrorCallback : DialogErrorCallback {
    override fun onError(message: String) {
        Logger2.w(TAG, "reply failed: %s", message)
    }
}

/** The same for a reply to a reply. */
class ReplyReplyDialogCallback(publish: Boolean) : ReplyDialogCallback(publish)

class ReplyReplyDismissCallback : ReplyDismissCallback()

class ReplyReplyErrorCallback : ReplyErrorCallback()

private const val TAG = "DramaComment"
