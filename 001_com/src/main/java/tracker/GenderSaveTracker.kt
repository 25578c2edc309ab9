package tracker

import android.net.Uri
import app.obsavik.EventReporter
import appcontext.AppContextHolder
import common2.EventParams
import app.network.response.Logger2
import lifecycle.AppLifecycle

/**
 * The launch reports: `launch_log` for a launch from a link (its gd label and URI) and for each hot launch,
 * the app coming back to the foreground after it went to the background; and the steps of a gender preference save.
 */
object GenderSaveTracker {
    private var added = false
    private var wentToBackground = false

    @Synchronized
    fun reportHotLaunch() {
        if (added) return
        added = true
        AppLifecycle.attach(AppContextHolder.application)
        AppLifecycle.addBackgroundListener { wentToBackground = true }
        AppLifecycle.addForegroundListener {
            if (wentToBackground) {
                wentToBackground = false
                EventReporter.report("launch_log", EventParams().put("launch_type", "hot_launch"))
            }
        }
    }

    fun reportLaunch(gdLabel: String, uri: Uri?) {
        EventReporter.report(
            "launch_log",
            EventParams().put("launch_type", "cold_launch").put("gd_label", gdLabel).put("uri", uri?.toString())
        )
    }

    /** Logs the steps of a gender preference save. */
    fun logStep(step: String, message: String) {
        Logger2.i("GenderSaveTracker", "step $step: $message")
    }
}
