/*
 * Decides at set-up whether to show a rating dialog, and shows it on the main thread. init keeps
 * the depend and checks the local conditions, then either shows the dialog at once in debug mode
 * or runs the server check on the depend's executor. On success it calls showOnTop, which uses the
 * current top page or waits for the next page to resume.
 */
package praisedialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.lifecycle.SimpleActivityLifecycleCallbacks
import app.network.response.Logger2
import e.books.reading.apps.R
import org.json.JSONObject
import praiseapi.IPraiseDialogDepend
import praiserequest.DialogEnableRequest

/**
 * The five-star praise dialog: once set up, it shows when the local conditions hold and the server allows it (or
 * the debug switch is on), on the page in front, or on the next page to come to the front.
 */
class PraiseDialogManager private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var depend: IPraiseDialogDepend? = null

    @Volatile
    var dialog: AlertDialog? = null
        private set

    fun init(depend: IPraiseDialogDepend, application: Application) {
        this.depend = depend
        val config = depend.getConfig()
        // Nothing shows unless the local conditions hold. The debug switch is checked only after
        // that, and it skips the server check.
        if (!config.isMatchLocalCondition()) return
        if (config.isDebugEnable()) {
            main.post { showOnTop(application) }
            return
        }
        val network = depend.getNetwork()
        if (!network.isRemoteCheckEnabled()) return
        depend.getExecutor().execute(Runnable {
            network.requestDialogEnable(object : DialogEnableRequest.Listener {
                override fun onSuccess(message: String?) {
                    // Success is posted to the main handler, so the dialog is built on the main
                    // thread whichever thread calls the listener.
                    main.post { showOnTop(application) }
                }

                override fun onFailed(code: Int, message: String?) {
                    Logger2.i("PraiseDialog", "not shown: %s %s", code, message)
                }
            })
        })
    }

    private fun showOnTop(application: Application) {
        val top = depend?.getAppDepend()?.getTopActivity()
        // A finishing page cannot host a dialog, so in that case the dialog waits for the next
        // page to resume.
        if (top != null && !top.isFinishing) {
            show(top)
            return
        }
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                // Unregistering first makes the callback act only once, for the first page resumed
                // after this point.
                application.unregisterActivityLifecycleCallbacks(this)
                show(activity)
            }
        })
    }

    private fun show(activity: Activity) {
        // If init was never called, depend is null and nothing shows.
        val app = depend?.getAppDepend() ?: return
        app.onEvent("praise_dialog_show", null)
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.praise_dialog_title)
            .setMessage(R.string.praise_dialog_message)
            .setPositiveButton(R.string.praise_dialog_rate) { _, _ ->
                app.onEvent("praise_dialog_click", JSONObject().put("action", "rate"))
                app.openUrl(activity, "market://details?id=" + app.getPackageName())
                app.showToast()
            }
            .setNegativeButton(R.string.praise_dialog_later) { _, _ ->
                app.onEvent("praise_dialog_click", JSONObject().put("action", "later"))
            }
            .show()
    }

    companion object {
        private val instance = PraiseDialogManager()

        @JvmStatic
        fun getInstance(): PraiseDialogManager = instance
    }
}
