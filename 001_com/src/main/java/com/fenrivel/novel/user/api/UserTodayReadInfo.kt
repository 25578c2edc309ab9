package com.fenrivel.novel.user.api

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One user's counters for the local calendar day on which it was made.
 */
class UserTodayReadInfo {
    var date: String = today()
    var novelReadTime: Long = 0L
    var videoReadTime: Long = 0L
    var ttsTime: Long = 0L
    var addBookshelfCount: Int = 0

    fun isToday(): Boolean = date == today()

    fun onAddBookshelf() {
        addBookshelfCount++
    }

    fun addReadTime(time: Long, isVideo: Boolean) {
        if (isVideo) videoReadTime += time else novelReadTime += time
    }

    fun addTtsTime(time: Long) {
        ttsTime += time
    }

    /** Today's reading and watching time together. */
    fun getReadTime(): Long = novelReadTime + videoReadTime

    private companion object {
        fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
    }
}
