package com.fenrivel.novel.user.api

import app.network.response.JsonUtils

/**
 * One user's reading statistics: all-time read and TTS time, today's counters and each book's
 * counters (as JSON by book id; the parsed objects are a cache that is not stored).
 */
class UserReadInfo {
    var readTime: Long = 0L
    var ttsTime: Long = 0L
    /** Today's read time as last recorded. */
    private var todayTotalReadTime: Long = 0L
    var todayReadInfoJson: String? = null
    val bookReadInfoJson: MutableMap<String, String> = HashMap()

    @Transient
    private var todayReadInfo: UserTodayReadInfo? = null

    @Transient
    private var cache: MutableMap<String, BookReadInfo>? = null

    val bookReadInfoCache: MutableMap<String, BookReadInfo>
        get() = cache ?: HashMap<String, BookReadInfo>().also { cache = it }

    fun getTodayReadInfo(): UserTodayReadInfo? = todayReadInfo

    fun setTodayReadInfo(info: UserTodayReadInfo) {
        todayReadInfo = info
        todayReadInfoJson = JsonUtils.toJson(info)
    }

    fun setTotalReadTime(time: Long) {
        todayTotalReadTime = time
    }

    fun addReadTime(time: Long) {
        readTime += time
    }

    fun addTtsTime(time: Long) {
        ttsTime += time
    }

    /** All-time reading time; onChanged gets this info if reading it changed what is stored. */
    fun getTotalComicAndNovelReadTime(onChanged: (UserReadInfo) -> Unit): Long = syncToday(onChanged).let { readTime }

    fun getTotalTtsTime(onChanged: (UserReadInfo) -> Unit): Long = syncToday(onChanged).let { ttsTime }

    /** Today's counters are dropped once their day has passed. */
    private fun syncToday(onChanged: (UserReadInfo) -> Unit) {
        val today = todayReadInfo ?: todayReadInfoJson?.let { JsonUtils.fromJson(it, UserTodayReadInfo::class.java) }
        if (today != null && !today.isToday()) {
            todayReadInfo = null
            todayReadInfoJson = null
            todayTotalReadTime = 0L
            onChanged(this)
        }
    }

    fun toJson(): String {
        todayReadInfo?.let { todayReadInfoJson = JsonUtils.toJson(it) }
        return JsonUtils.toJson(this)
    }
}
