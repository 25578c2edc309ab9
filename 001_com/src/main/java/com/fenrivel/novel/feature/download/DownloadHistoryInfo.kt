package com.fenrivel.novel.feature.download

/**
 * A book's download record: its download status.
 */
class DownloadHistoryInfo(private val status: Int) {
    fun getStatus(): Int = status
}
