/*
 * Builds its whole content in code in onCreate: a fixed title, the item's name, and a read button
 * that opens the item's book detail with the source "backflow_popup" and then closes the dialog.
 * show adds a popup_show event carrying the book id, the fromUg flag as 1 or 0, and the entrance.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.obsavik.EventReporter
import backflow.BackFlowItem
import com.fenrivel.novel.navigator.api.IAppNavigator
import common2.EventParams
import e.books.reading.apps.R
import encrypt.BackFlowSource

/**
 * Welcomes a returning reader back with one book: its name, and a button that opens it. fromUg tells that the
 * growth module asked for it (its entrance is reported with the show).
 */
class BackFlowDialog(context: Context, private val fromUg: Boolean = false) : Dialog(context) {
    private var item: BackFlowItem? = null
    private var encrypt: BackFlowSource? = null
    private var entrance: String? = null

    /**
     * Dialog calls onCreate on the first show, so data set after that no longer changes the name
     * shown, though the read button and the show event still read item when they run.
     */
    fun setData(item: BackFlowItem?, encrypt: BackFlowSource?) {
        this.item = item
        this.encrypt = encrypt
    }

    fun setEntrance(from: String?) {
        entrance = from
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { setText(R.string.backflow_dialog_title) })
            addView(TextView(context).apply { text = item?.getName().orEmpty() })
            addView(TextView(context).apply {
                setText(R.string.backflow_dialog_read)
                setOnClickListener {
                    // With no item the button only dismisses.
                    item?.let { IAppNavigator.instance().openBookDetail(context, it.getId(), null, "backflow_popup") }
                    dismiss()
                }
            })
        })
    }

    override fun show() {
        super.show()
        EventReporter.onEvent(
            "popup_show",
            EventParams().put("popup_type", "backflow_popup").put("book_id", item?.getId())
                .put("from_ug", if (fromUg) 1 else 0).putOptional("entrance", entrance)
        )
    }
}
