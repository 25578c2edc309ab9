/*
 * Measures how much of the window from..to is not covered by a set of intervals. Each interval is
 * clipped to the window and sorted by start, then overlapping intervals are merged to get the
 * covered length. uncoveredTime picks the intervals by scope and subtracts that length from the
 * window.
 */
package app.visibility

internal class IntervalCoverage {
    fun unionLength(
        from: Long,
        to: Long,
        intervals: List<Interval>
    ): Long {
        val clipped = intervals.mapNotNull { interval ->
            val start = maxOf(from, interval.start)
            val end = minOf(to, interval.end)
            // Intervals outside the window, or empty after clipping, are dropped.
            if (end > start) Interval(start, end) else null
        }.sortedWith(StartComparator())

        if (clipped.isEmpty()) return 0L

        var total = 0L
        var start = clipped.first().start
        var end = clipped.first().end

        for (interval in clipped.drop(1)) {
            // Only a strictly later start opens a new run, so touching intervals merge;
            // [0,10],[5,15],[20,25] gives 15+5=20.
            if (interval.start > end) {
                total += end - start
                start = interval.start
                end = interval.end
            } else {
                end = maxOf(end, interval.end)
            }
        }

        return total + end - start
    }

    fun uncoveredTime(
        from: Long,
        to: Long,
        trackedIntervals: List<Interval>,
        extras: IntervalExtras,
        scope: TrackingScope
    ): Long {
        // Returns -1 when from is not positive or the window is empty or inverted.
        if (from <= 0L || to <= from) return -1L

        val intervals = trackedIntervals.toMutableList()
        // BASE uses only the tracked intervals, other scopes add the first three extras, and
        // FULL_WITH_AD_INIT also adds the fourth.
        if (scope != TrackingScope.BASE) {
            extras.firstExtra()?.let(intervals::add)
            extras.secondExtra()?.let(intervals::add)
            extras.thirdExtra()?.let(intervals::add)
            if (scope == TrackingScope.FULL_WITH_AD_INIT) {
                extras.fourthExtra()?.let(intervals::add)
            }
        }

        return to - from - unionLength(from, to, intervals)
    }

    private class StartComparator : Comparator<Interval> {
        override fun compare(left: Interval, right: Interval): Int =
            compareValues(left.start, right.start)
    }
}
