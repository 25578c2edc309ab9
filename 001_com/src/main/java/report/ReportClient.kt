/*
 * Sends one user_info event with the user id and first install time, through one lazily made
 * instance.
 */
package report

import app.obsavik.EventReporter
import common2.EventParams

/**
 * Reports the user's info to the app log.
 */
class ReportClient private constructor() {
    fun reportUserInfo(userId: String, firstInstallTime: Long) {
        EventReporter.report("user_info", EventParams().put("user_id", userId).put("first_install_time", firstInstallTime))
    }

    companion object {
        /**
         * Made on the first getInstance() call.
         */
        private val sInstance by lazy { ReportClient() }

        @JvmStatic
        fun getInstance(): ReportClient = sInstance
    }
}
