package shelf

import com.bytedance.apm.ApmAgent
import org.json.JSONObject

/**
 * Reports a failed bookshelf load to APM under the given event.
 */
object BookshelfErrorReporter {
    fun reportError(event: String, e: Throwable) {
        ApmAgent.monitorEvent(event, JSONObject().put("error_msg", e.toString()), null, null)
    }
}
