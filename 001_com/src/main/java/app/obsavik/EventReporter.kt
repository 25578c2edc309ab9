/*
 * Sends analytics events to AppLog. Every overload ends in AppLog.onEventV3: the EventParams ones
 * after converting with toJson, and the JSONObject ones through onEventJson.
 */
package app.obsavik

import com.ss.android.common.applog.AppLog
import common2.EventParams
import org.json.JSONObject

/**
 * Sends named analytics events with their parameters to AppLog.
 */
object EventReporter {
    @JvmStatic
    fun report(event: String, params: EventParams) {
        AppLog.onEventV3(event, params.toJson())
    }

    @JvmStatic
    fun report(event: String, params: JSONObject) = onEventJson(event, params)

    @JvmStatic
    fun reportEvent(event: String, params: EventParams) = report(event, params)

    @JvmStatic
    fun reportEvent(event: String, params: JSONObject) = onEventJson(event, params)

    @JvmStatic
    fun onEvent(event: String, params: EventParams) = report(event, params)

    /**
     * A null params object goes out as an empty JSONObject rather than as null.
     */
    @JvmStatic
    fun onEventJson(event: String?, params: JSONObject?) {
        AppLog.onEventV3(event, params ?: JSONObject())
    }
}
