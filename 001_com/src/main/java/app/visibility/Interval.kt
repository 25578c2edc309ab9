package app.visibility

/** A span of time from [start] to [end], in milliseconds. */
internal data class Interval(val start: Long, val end: Long)

/** The launch phases whose extra intervals count as covered. */
internal enum class TrackingScope {
    BASE,
    FULL,
    FULL_WITH_AD_INIT,
}

/** The intervals of the launch phases that a scope may add to the tracked ones; null where a phase did not run. */
internal interface IntervalExtras {
    fun firstExtra(): Interval?
    fun secondExtra(): Interval?
    fun thirdExtra(): Interval?
    fun fourthExtra(): Interval?
}
