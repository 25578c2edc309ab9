/*
 * Checks that DecisionCenterImpl routes each event name to its own handler, which keeps the raw
 * ext JSON, and that parseExtMap reads the nested ext object into a string map.
 */
package app.decision

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecisionCenterImplTest {

    @Test
    fun eventsReachTheirHandlerAndExtMapsParse() {
        val api = DecisionCenterImpl.getInstance()
        api.onEvent(DecisionCenterEvent.SERIES_VIDEO_PLAY_FINISH.value, "{\"a\":1}")
        api.onEvent("other_event", "{\"b\":2}")
        assertEquals("{\"a\":1}", api.getSeriesHandler().lastExtJson)
        // The unknown event name reached no handler, so the exit handler still holds no ext.
        assertNull(api.getExitHandler().lastExtJson)

        // A null ext is accepted without throwing.
        api.onEvent(DecisionCenterEvent.EXIT_PLAYER_TO_DISCOVER.value, null)
        assertEquals(mapOf("scene" to "widget"), api.parseExtMap("{\"ext\":{\"scene\":\"widget\"}}"))
    }
}
