package safemodeui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import e.books.reading.apps.R

/**
 * The "clearing data" notice that the safe-mode page shows while it resets the app.
 */
class SafeModeDialog(activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setContentView(TextView(context).apply {
            setText(R.string.safe_mode_clearing)
            setPadding(48, 48, 48, 48)
        })
    }
}
