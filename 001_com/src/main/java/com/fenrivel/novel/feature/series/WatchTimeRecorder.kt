package com.fenrivel.novel.feature.series

/** The series watch time of the current day. */
interface WatchTimeRecorder {
    /** Milliseconds watched today. */
    fun getTodayWatchTime(): Long
}
