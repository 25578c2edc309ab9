package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context

/** The app's plain dialog; it keeps the activity it shows over. */
open class AppDialog(context: Context) : Dialog(context) {
    val activity: Activity? = context as? Activity

    fun setDismissOnTouchOutside(dismiss: Boolean) = setCanceledOnTouchOutside(dismiss)
}
