/*
 * Implements IDownload with fixed defaults: every query reports nothing downloaded (false, 0 or
 * null) and every command, listener registration included, does nothing. So registered listeners
 * are never called back and no state is kept between calls.
 */
package com.fenrivel.novel.feature.download.defaultimpl

import com.fenrivel.novel.feature.download.DownloadHistoryInfo
import com.fenrivel.novel.feature.download.IDownload
import paging.PageWindow

class DownloadDImpl : IDownload {
    override fun isDownloading(): Boolean {
        return false
    }

    override fun startDownload(bookId: String, chapter: Int) {

    }

    override fun getDownloadTask(bookId: String, chapter: Int, isNovel: Boolean): PageWindow? {
        return null
    }

    /**
     * The parameter is named callback here while the interface names it listener; Kotlin
     * named-argument calls made through the IDownload type use the interface name.
     */
    override fun addDownloadListener(callback: IDownload.DownloadListener) {

    }

    override fun resumeAll() {

    }

    override fun downloadBooks(bookIdList: List<String>, isBatchSelect: Int) {

    }

    override fun removeDownloadListener(callback: IDownload.DownloadListener) {

    }

    override fun getCacheSize(): Long {
        return 0
    }

    override fun isBookDownloaded(bookId: String, chapterId: Int): Boolean {
        return false
    }

    override fun getDownloadProgress(bookId: String, chapter: Int): Int {
        return 0
    }

    override fun deleteBookDownload(bookId: String, chapter: Int) {
    }

    override fun queryDownloadInfo(bookId: String, bookType: Int): DownloadHistoryInfo? {
        return null
    }

    override fun hasDownloadedFile(bookId: String, bookType: Int): Boolean {
        return false
    }
}
