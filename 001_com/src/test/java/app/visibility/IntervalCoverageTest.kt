/*
 * Checks IntervalCoverage in two ways: the union length of overlapping intervals clipped to a
 * window, and the uncovered time in a window. Tracked intervals always count toward the covered
 * time, and the extras count according to the TrackingScope.
 */
package app.visibility

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntervalCoverageTest {

    private val extras = object : IntervalExtras {
        override fun firstExtra() = Interval(10, 20)
        override fun secondExtra(): Interval? = null
        override fun thirdExtra() = Interval(15, 30)
        override fun fourthExtra() = Interval(40, 50)
    }

    @Test
    fun uncoveredTimeCountsExtrasByScope() {
        val coverage = IntervalCoverage()
        // Within 0..10 the pieces merge to 2..8 and 9..10, because 12 is clipped, giving 6 + 1 =
        // 7.
        assertEquals(7L, coverage.unionLength(0, 10, listOf(Interval(2, 5), Interval(4, 8), Interval(9, 12))))
        val tracked = listOf(Interval(0, 5), Interval(60, 70))
        // The window 5..100 is 95 long. BASE subtracts only tracked time inside it: 0..5 adds
        // nothing and 60..70 adds 10, leaving 85. FULL also merges the first and third extras into
        // 10..30, 20 more, leaving 65. FULL_WITH_AD_INIT adds the fourth, 40..50, leaving 55, and
        // the null second extra is skipped.
        assertEquals(85L, coverage.uncoveredTime(5, 100, tracked, extras, TrackingScope.BASE))
        assertEquals(65L, coverage.uncoveredTime(5, 100, tracked, extras, TrackingScope.FULL))
        assertEquals(55L, coverage.uncoveredTime(5, 100, tracked, extras, TrackingScope.FULL_WITH_AD_INIT))
        // A window starting at 0 yields -1 instead of a length.
        assertEquals(-1L, coverage.uncoveredTime(0, 100, tracked, extras, TrackingScope.BASE))
    }
}
