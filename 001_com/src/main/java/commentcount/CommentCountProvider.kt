package commentcount

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import commentapi.CommentCountListener
import commentapi.DialogResultCallback
import commentcore.CommentLaunchArgs
import commentcore.CommentRepository
import commentresult.CommentCountResult

/**
 * Comment counts and the comment list dialog.
 */
object CommentCountProvider {
    /** Gives the count kept from the last answer at once, and tells the listener the server's count. */
    fun fetchCommentCount(videoId: String, seriesId: String, listener: CommentCountListener): CommentCountResult {
        CommentRepository.loadComments(videoId) { comments ->
            if (comments != null) listener.onCount(CommentCountResult(videoId, comments.size, true))
        }
        return CommentCountResult(videoId, CommentRepository.keptCount(videoId), false)
    }

    /**
     * The item's comments, loaded when the dialog is made. With the part container the list takes part of the
     * screen's height, else all of it. The caller's callback hears that nothing was published when it closes.
     */
    fun createCommentDialog(
        context: Context,
        serviceType: Int,
        params: CommentLaunchArgs,
        usePartContainer: Boolean,
        callback: DialogResultCallback?,
    ): Dialog {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context)
        list.addView(title)
        val dialog = Dialog(context)
        dialog.setContentView(ScrollView(context).apply { addView(list) })
        val height = context.resources.displayMetrics.heightPixels
        dialog.window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, if (usePartContainer) height * 2 / 3 else height)
        dialog.setOnDismissListener { callback?.onResult(false) }
        CommentRepository.loadComments(params.getItemId()) { comments ->
            title.text = "${comments?.size ?: 0}"
            comments?.forEach { c -> list.addView(TextView(context).apply { text = c.text }) }
        }
        return dialog
    }
}
