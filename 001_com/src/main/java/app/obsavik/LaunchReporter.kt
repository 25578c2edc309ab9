/*
 * Passes launch events on to EventReporter: EventParams through report, and JSON objects through
 * onEventJson.
 */
package app.obsavik

import common2.EventParams
import org.json.JSONObject

/**
 * Reports the launch events of LaunchTracker.
 */
internal object LaunchReporter {
    fun report(event: String, params: EventParams) = EventReporter.report(event, params)

    fun reportJson(event: String, params: JSONObject) = EventReporter.onEventJson(event, params)
}
