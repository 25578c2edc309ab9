/*
 * Contract exposing the exit and series handlers, ext JSON parsing, and event intake.
 */
package app.decision

import handler.ExitHandler
import handler.SeriesHandler

interface DecisionCenterApi {
    fun getExitHandler(): ExitHandler
    fun getSeriesHandler(): SeriesHandler
    fun parseExtMap(json: String): Map<String, String>
    fun onEvent(event: String, extJson: String?)
}
