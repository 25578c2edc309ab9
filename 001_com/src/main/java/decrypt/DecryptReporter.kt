package decrypt

import com.bytedance.framwork.core.monitor.MonitorUtils
import org.json.JSONObject

/** Reports the outcome of decrypting server content to the monitor (the length of the text, never the text). */
object DecryptReporter {
    fun reportSuccess(content: String) {
        MonitorUtils.monitorEvent("decrypt_content", JSONObject().put("status", 0), JSONObject().put("length", content.length), null)
    }

    fun reportError(pageName: String?, logId: String?, error: Throwable) {
        val extra = JSONObject().put("page", pageName).put("log_id", logId).put("error", error.toString())
        MonitorUtils.monitorEvent("decrypt_content", JSONObject().put("status", 1), null, extra)
    }
}
