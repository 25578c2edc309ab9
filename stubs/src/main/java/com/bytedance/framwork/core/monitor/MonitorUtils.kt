// Stand-in for the APM monitor: keeps each monitor event here instead of sending it to the APM server.
package com.bytedance.framwork.core.monitor

import org.json.JSONObject

object MonitorUtils {
    /** A monitor event: service name, category, metric and extra data. */
    data class Event(val serviceName: String?, val category: JSONObject?, val metric: JSONObject?, val logExtra: JSONObject?)

    private val events = mutableListOf<Event>()

    @JvmStatic
    fun monitorEvent(serviceName: String?, category: JSONObject?, metric: JSONObject?, logExtra: JSONObject?) {
        synchronized(events) { events += Event(serviceName, category, metric, logExtra) }
    }

    @JvmStatic
    fun getEvents(): List<Event> = synchronized(events) { events.toList() }
}
