/*
 * Declares the download service contract, keyed by a String book id plus an Int chapter or book
 * type, with listener registration, progress and cache queries. DownloadListener declares no
 * methods, so it acts only as a type to register.
 */
package com.fenrivel.novel.feature.download

import service.IBaseService
import paging.PageWindow

interface IDownload : IBaseService {
    interface DownloadListener {

    }
    fun isDownloading(): Boolean
    fun startDownload(bookId: String, chapter: Int)

    /**
     * The task is nullable, so callers must handle the null case.
     */
    fun getDownloadTask(bookId: String, chapter: Int, isNovel: Boolean): PageWindow?

    fun addDownloadListener(listener: DownloadListener)

    fun resumeAll()

    fun downloadBooks(bookIdList: List<String>, isBatchSelect: Int)

    fun removeDownloadListener(listener: DownloadListener)

    fun getCacheSize(): Long

    fun isBookDownloaded(bookId: String, chapterId: Int): Boolean

    fun getDownloadProgress(bookId: String, chapter: Int): Int

    fun deleteBookDownload(bookId: String, chapter: Int)

    fun queryDownloadInfo(bookId: String, bookType: Int): DownloadHistoryInfo?

    fun hasDownloadedFile(bookId: String, bookType: Int): Boolean
}
