/*
 * Builds one JSON category for each kind of inflater event, marked by its type field, and sends
 * each through send under the single event name and_inflater_monitor.
 */
package app.runtime

import com.bytedance.apm.ApmAgent
import org.json.JSONObject

/**
 * Sends AndInflater's inflate errors and times to the APM monitor.
 */
object InflateReporter {
    private const val EVENT = "and_inflater_monitor"

    /**
     * A null viewTag leaves the view_tag key out, because JSONObject.put with a null value removes
     * the mapping.
     */
    fun reportInflateError(viewTag: String?, layoutId: Int) =
        send(JSONObject().put("type", "inflate_error").put("view_tag", viewTag).put("layout_id", layoutId))

    fun reportInflateTime(viewTag: String?, duration: Long) =
        send(JSONObject().put("type", "inflate_time").put("view_tag", viewTag).put("duration", duration))

    fun reportAcquireTime(viewTag: String?, duration: Long, fromCache: Boolean) =
        send(JSONObject().put("type", "acquire_time").put("view_tag", viewTag).put("duration", duration).put("from_cache", fromCache))

    fun reportInflaterNotFound(layoutId: Int, layoutIdHex: String?) =
        send(JSONObject().put("type", "inflater_not_found").put("layout_id", layoutId).put("layout_id_hex", layoutIdHex))

    fun reportInflateFailed(layoutId: Int, layoutIdHex: String?, message: String?) =
        send(JSONObject().put("type", "inflate_failed").put("layout_id", layoutId).put("layout_id_hex", layoutIdHex).put("message", message))

    private fun send(category: JSONObject) {
        // Only the category object is passed; the metric and extra arguments of monitorEvent are
        // left null.
        ApmAgent.monitorEvent(EVENT, category, null, null)
    }
}
