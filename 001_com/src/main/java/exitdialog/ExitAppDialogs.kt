package exitdialog

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.dialog.AppDialog
import backflow.BackFlowItem
import e.books.reading.apps.R

/** The exit recommendation: the first book, the reason, the others' names; it shows as it is made. */
open class ExitAppDialog(
    val item: BackFlowItem,
    val list: List<BackFlowItem>,
    recommendReason: String?,
    activity: Activity
) : AppDialog(activity) {
    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            recommendReason?.let { addView(TextView(activity).apply { text = it }) }
            list.forEach { book -> addView(TextView(activity).apply { text = book.getBookInfo().bookName }) }
            addView(Button(activity).apply { setText(R.string.exit_app_leave); setOnClickListener { dismiss(); activity.finish() } })
        })
        show()
    }
}

/** The exit recommendation with a gold-coin reward for staying. */
class GoldCoinExitDialog(item: BackFlowItem, list: List<BackFlowItem>, recommendReason: String?, activity: Activity) :
    ExitAppDialog(item, list, recommendReason, activity)
