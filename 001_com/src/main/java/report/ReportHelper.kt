/*
 * Sends one event whose JSON payload holds the boolean under the key value.
 */
package report

import app.obsavik.EventReporter
import org.json.JSONObject

/** Reports one named value. */
object ReportHelper {
    fun report(event: String, value: Boolean) = EventReporter.onEventJson(event, JSONObject().put("value", value))
}
