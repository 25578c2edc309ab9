/*
 * Sends one remove_account_result event per account removal, with the scene, account index,
 * outcome and duration.
 */
package report

import app.obsavik.EventReporter
import common2.EventParams

/**
 * Events of switching between the accounts kept on this device.
 */
object AccountSwitchReporter {
    fun reportRemoveAccount(
        scene: String,
        accountIndex: Int,
        isSuccess: Boolean,
        duration: Long,
        errorCode: Int? = null,
        errorMsg: String? = null
    ) {
        val params = EventParams()
        params.put("scene", scene)
        params.put("account_index", accountIndex)
        params.put("result", if (isSuccess) "success" else "fail")
        params.put("duration", duration)
        // Error code and message are added only when given, so a call that passes neither carries
        // neither key.
        errorCode?.let { params.put("error_code", it) }
        errorMsg?.let { params.put("error_msg", it) }
        EventReporter.reportEvent("remove_account_result", params)
    }
}
