package com.fenrivel.novel.user.api

import app.network.response.JsonUtils

/**
 * One book's reading counters for one user, kept as JSON in the user's read info.
 */
class BookReadInfo {
    var readTime: Long = 0L
    var ttsTime: Long = 0L
    var readChapterCount: Long = 0L
    var readWordCount: Long = 0L
    var commentDialogIntervalReadTime: Long = 0L
    var commentDialogShowCount: Int = 0
    var commentDialogLastShowTime: Long = 0L

    fun toJson(): String = JsonUtils.toJson(this)
}
