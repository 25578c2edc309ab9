package logout

import android.app.Activity
import android.app.AlertDialog
import com.fenrivel.novel.advert.ads.vip.account.confine.ILogoutDialog

/**
 * The kick-out dialog: its confirm leads to sign-in (toLoginFunc) and tells the listener; showing and closing
 * it are told too.
 */
class LogoutDialog(
    private val activity: Activity,
    private val title: String,
    private val msg: String,
    private val confirmMsg: String,
    private val cancelMsg: String,
    private val toLoginFunc: (() -> Unit)?,
    private val listener: ILogoutDialog.ILogoutDialogExposeListener,
) {
    fun show() {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(confirmMsg) { _, _ ->
                listener.onConfirm()
                toLoginFunc?.invoke()
            }
            .setNegativeButton(cancelMsg, null)
            .setOnDismissListener { listener.onDismissed() }
            .show()
        listener.onExpose()
    }
}
