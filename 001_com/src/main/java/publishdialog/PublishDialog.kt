/*
 * Builds a vertical editor and drives one publish round. The constructor lays out the preset
 * lines, the field and the send button. send() checks the text and posts it through the comment
 * repository. A returned comment marks the dialog published, goes to the subclass, and closes the
 * dialog.
 */
package publishdialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import commentapi.CommentItem
import commentapi.PublishCommentRequest
import commentcore.CommentRepository
import com.fenrivel.novel.user.base.IAcctManager

/**
 * An editor that sends a comment (or a reply to the comment named) to the server: the preset comments fill the
 * text, send publishes it, and the dialog closes once the server took it.
 */
abstract class PublishDialog(
    context: Context,
    private val itemId: String,
    private val replyTo: String?,
    hint: String?,
    defaultText: String?,
    presetComments: List<String>,
    style: StyleConfig?,
    private val maxLength: Int,
    private val reportInfo: Map<String, Any?>,
    private val dismissCallback: DialogDismissCallback?,
    private val errorCallback: DialogErrorCallback?,
) : Dialog(context) {
    val editText = EditText(context).apply {
        this.hint = hint
        setText(defaultText)
        style?.let { setTextColor(it.textColor) }
    }
    val sendButton = Button(context).apply { text = "\u27a4" }
    /**
     * Set only on success and before dismiss(), so the dismiss listener reports true exactly when
     * the server took a comment.
     */
    private var published = false

    init {
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        style?.let { content.setBackgroundColor(it.backgroundColor) }
        presetComments.forEach { preset ->
            content.addView(TextView(context).apply {
                text = preset
                // A tap replaces the whole field with the preset; it does not append.
                setOnClickListener { editText.setText(preset) }
            })
        }
        content.addView(editText)
        content.addView(sendButton)
        setContentView(content)
        sendButton.setOnClickListener { send() }
        setOnDismissListener { dismissCallback?.onDismiss(published) }
    }

    private fun send() {
        val text = editText.text.toString().trim()
        // Blank or whitespace-only text is ignored, with no error reported.
        if (text.isEmpty()) return
        // Length is measured after trimming. With maxLength 500, a 502-character text with one
        // space at each end still passes.
        if (text.length > maxLength) {
            errorCallback?.onError("longer than $maxLength")
            return
        }
        // The button stays disabled until the repository answers, so repeated taps cannot post the
        // same text twice.
        sendButton.isEnabled = false
        // A failing account lookup leaves the user id null; it does not stop the send.
        val userId = runCatching { IAcctManager.getInstance().getUserId() }.getOrNull()
        CommentRepository.publish(PublishCommentRequest(itemId, replyTo, userId, text, reportInfo)) { comment ->
            sendButton.isEnabled = true
            if (comment == null) {
                errorCallback?.onError("not published")
            } else {
                published = true
                onPublished(comment)
                dismiss()
            }
        }
    }

    protected abstract fun onPublished(comment: CommentItem)
}
