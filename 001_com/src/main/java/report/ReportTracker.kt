package report

import app.obsavik.EventReporter
import common2.EventParams

/**
 * Tracks the user's info for the report tracker's own event.
 */
class ReportTracker private constructor() {
    fun reportUserInfo(userId: String, firstInstallTime: Long) {
        EventReporter.report("track_user_info", EventParams().put("user_id", userId).put("first_install_time", firstInstallTime))
    }

    companion object {
        private val sInstance by lazy { ReportTracker() }

        @JvmStatic
        fun getInstance(): ReportTracker = sInstance
    }
}
