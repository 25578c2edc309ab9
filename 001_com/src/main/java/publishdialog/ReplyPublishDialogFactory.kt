/*
 * Maps three entry points to editors. A new comment gets a CommentPublishDialog. Replies to a
 * comment and replies to a reply both get a ReplyPublishDialog, built the same way.
 */
package publishdialog

import android.app.Dialog
import android.content.Context
import publishdialog.CommentPublishDialog.PublishDialogParams
import publishdialog.ReplyPublishDialog.ReplyPublishParams

/** Makes the comment and reply editors; the service type names the business (1: short dramas). */
object ReplyPublishDialogFactory {
    /**
     * The dialog is returned unshown, so the caller must call show().
     */
    fun createCommentPublishDialog(
        activity: Context,
        serviceType: Int,
        params: PublishDialogParams,
        config: PublishDialogConfig,
        dialogDismissCallback: DialogDismissCallback?,
        dialogErrorCallback: DialogErrorCallback?,
    ): Dialog = CommentPublishDialog(activity, params, config, dialogDismissCallback, dialogErrorCallback)

    /**
     * Built the same way as createReplyReplyDialog. Which comment is replied to comes only from
     * params: its comment, or else commentId.
     */
    fun createCommentReplyDialog(
        activity: Context,
        serviceType: Int,
        params: ReplyPublishParams,
        callback: ReplyCallback?,
        dialogDismissCallback: DialogDismissCallback?,
        dialogErrorCallback: DialogErrorCallback?,
    ): Dialog = ReplyPublishDialog(activity, params, callback, dialogDismissCallback, dialogErrorCallback)

    fun createReplyReplyDialog(
        activity: Context,
        serviceType: Int,
        params: ReplyPublishParams,
        callback: ReplyCallback?,
        dialogDismissCallback: DialogDismissCallback?,
        dialogErrorCallback: DialogErrorCallback?,
    ): Dialog = ReplyPublishDialog(activity, params, callback, dialogDismissCallback, dialogErrorCallback)
}
