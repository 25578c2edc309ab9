/*
 * A dialog with one text and an OK button that callers fill, often with one of the two create
 * strings, then show. Only the button closes it, and the listener runs after that.
 */
package hintdialog

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dialog.AppDialog
import e.books.reading.apps.R

/** The age gate's hint: a message and one button. */
class AgeHintDialog(context: Context) : AppDialog(context) {
    private val content = TextView(context)
    private var listener: OnActionListener? = null

    interface OnActionListener {
        fun onAction()
    }

    init {
        // Back presses and outside taps cannot close it; only the button can.
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(content)
            addView(Button(context).apply {
                setText(R.string.btn_ok)
                // The dialog is dismissed before onAction runs, and with no listener set the press
                // only closes it.
                setOnClickListener { dismiss(); listener?.onAction() }
            })
        })
    }

    val contentText: CharSequence get() = content.text

    fun setContent(text: CharSequence) {
        content.text = text
    }

    fun createIllegalHintContent(): CharSequence = context.getString(R.string.age_hint_illegal)

    /**
     * hour and min fill the string resource's format arguments in that order.
     */
    fun createBlockContent(hour: Long, min: Long): CharSequence = context.getString(R.string.age_hint_block, hour, min)

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    fun showDialog() = show()
}
