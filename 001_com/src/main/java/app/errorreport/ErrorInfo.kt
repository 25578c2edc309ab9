package app.errorreport

import android.util.Log
import app.error.ApiException2
import app.error.ErrorUtils

/**
 * What ErrorReporter sends for one error: its scene, type, log id, message, code and stack trace.
 */
class ErrorInfo(val scene: String?, t: Throwable?, logId: String? = null) {
    val type: String? = t?.javaClass?.simpleName
    val logId: String? = (t as? ApiException2)?.logId?.takeIf { it.isNotEmpty() } ?: logId
    val errMsg: String = ErrorUtils.getErrorMessage(t)
    val errCode: Int? = ErrorUtils.resolveStatusCode(t).takeIf { it != -1 }
    val stackTrace: String? = t?.let { Log.getStackTraceString(it) }

    /** Nothing to report without a throwable. */
    fun shouldIgnore(): Boolean = type == null
}
