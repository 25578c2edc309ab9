/*
 * Holds one series handler, one exit handler and a listener hub behind a lazily created
 * process-wide instance. Events arrive through onEvent, which passes the raw ext JSON to the
 * handler for that event. parseExtMap turns an ext JSON string into a flat string map.
 */
package app.decision

import handler.ExitHandler
import handler.ListenerHub
import handler.SeriesHandler
import app.network.response.JsonUtils
import app.network.response.Logger2

class DecisionCenterImpl : DecisionCenterApi  {
    private val seriesHandler = SeriesHandler()
    private val exitHandler = ExitHandler()
    private val listenerHub = ListenerHub()
    override fun getExitHandler(): ExitHandler {
        return exitHandler
    }

    override fun getSeriesHandler(): SeriesHandler {
        return seriesHandler
    }

    override fun parseExtMap(json: String): Map<String, String> {
        // For example, {"a":{"k":"v"}} yields {"k":"v"}, and any keys after the first top-level
        // entry are ignored.
        val json2Map: Map<*, *>? =
            runCatching { JsonUtils.fromJson(json, Map::class.java) }.getOrNull()
        // Returns the first value of the parsed top-level object. An empty, null or unparsable ext
        // gives an empty map, so the caller drops the action.
        return json2Map?.values?.firstOrNull() as? Map<String, String> ?: emptyMap()
    }

    override fun onEvent(event: String, extJson: String?) {
        // Event strings that match neither constant reach no handler, but they are still logged
        // below.
        when (event) {
            DecisionCenterEvent.SERIES_VIDEO_PLAY_FINISH.value -> seriesHandler.handleExtJson(extJson)
            DecisionCenterEvent.EXIT_PLAYER_TO_DISCOVER.value -> exitHandler.handleExtJson(extJson)
        }
        Logger2.info("DecisionCenter", "receive event:$event extJson:$extJson")
    }

    companion object {
        /**
         * The default mode of lazy is synchronized, so concurrent first calls still create a
         * single instance.
         */
        private val instance = lazy { DecisionCenterImpl() }
        fun getApi() : DecisionCenterApi {
            return instance.value
        }

        /**
         * This returns the same instance as getApi.
         */
        fun getInstance(): DecisionCenterApi = getApi()
    }
}
