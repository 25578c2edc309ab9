package snackbar

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** The reactivation snackbar: the landing text in a popup at the bottom (mode 0) or top (mode 1) of the page. */
class ReactivationPopupWindow(
    private val activity: Activity,
    content: String,
    dismissListener: PopupWindow.OnDismissListener,
    onDismiss: () -> Unit
) {
    private val popup = PopupWindow(
        TextView(activity).apply { text = content },
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        setOnDismissListener {
            dismissListener.onDismiss()
            onDismiss()
        }
    }

    val isShowing: Boolean get() = popup.isShowing

    /** False when the page has no window to show it on. */
    fun show(mode: Int): Boolean {
        val anchor = activity.window?.decorView ?: return false
        if (anchor.windowToken == null) {
            return false
        }
        popup.showAtLocation(anchor, if (mode == 1) Gravity.TOP else Gravity.BOTTOM, 0, 0)
        return true
    }

    fun hide() {
        popup.dismiss()
    }
}
