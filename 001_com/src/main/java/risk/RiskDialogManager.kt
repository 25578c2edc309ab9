package risk

import android.app.Dialog
import app.config.ActivityStack
import app.ui.dialog.DialogBuilder
import com.fenrivel.novel.update.googleplay.GooglePlayUtils
import e.books.reading.apps.R

/**
 * The risk dialog, shown on the page on top when the server says that this copy of the app is a repackaged one
 * (the source names the request that found it): its button leads to the app in Google Play. One at a time.
 */
object RiskDialogManager {
    private var dialog: Dialog? = null

    var lastSource: String? = null
        private set

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun showRiskDialog(source: String) {
        if (isShowing()) return
        val activity = ActivityStack.topActivity() ?: return
        if (activity.isFinishing) return
        lastSource = source
        dialog = DialogBuilder(activity)
            .title(R.string.risk_dialog_title)
            .message(R.string.risk_dialog_message)
            .setConfirmButton(R.string.risk_dialog_button) { GooglePlayUtils.openGooglePlay(activity) }
            .showDialog()
    }
}
