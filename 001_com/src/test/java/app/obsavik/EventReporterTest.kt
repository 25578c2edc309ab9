/*
 * Checks that EventReporter passes event names and their parameters to AppLog, and that a null
 * parameter object arrives as an empty JSON object.
 */
package app.obsavik

import com.ss.android.common.applog.AppLog
import common2.EventParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventReporterTest {
    @Test
    fun namedEventsReachTheAnalyticsSinkWithTheirParameters() {
        EventReporter.reportEvent("read_book", EventParams().put("book_id", "b1").put("chapter", 3))
        EventReporter.onEventJson("no_params", null)

        // takeLast(2) keeps only the two events sent here, in order, and ignores anything logged
        // at start.
        val events = AppLog.getEvents().takeLast(2)
        assertEquals(listOf("read_book", "no_params"), events.map { it.name })
        assertEquals("""{"book_id":"b1","chapter":3}""", events[0].params.toString())
        assertEquals(0, events[1].params.length())
    }
}
