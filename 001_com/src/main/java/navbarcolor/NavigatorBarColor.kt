package navbarcolor

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/** Sets the navigation bar's colour of a page or a dialog; reset gives a page's bar the colour of its background. */
object NavigatorBarColor {
    fun setColor(activity: Activity, color: Int) {
        activity.window.navigationBarColor = color
    }

    fun reset(activity: Activity) {
        val background = activity.window.decorView.background as? ColorDrawable
        activity.window.navigationBarColor = background?.color ?: Color.BLACK
    }

    fun setDialogColor(dialog: Dialog, color: Int) {
        dialog.window?.navigationBarColor = color
    }
}
