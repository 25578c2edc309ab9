/*
 * Contract for book downloading: setup with an Application and a DownloaderConfig, status checks,
 * starting a full download or a preload for a book, pausing or stopping all downloads, and a
 * startDownload entry point that receives a Wi-Fi wait flag, a source and the download action to
 * run.
 */
package com.fenrivel.novel.feature.bookdownload

import android.app.Application
import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.rpc.model.NovelScene
import paging.PagingListener
import paging.PagingMarker
import feature.IFeature

interface IBookDownload : IFeature {
    class DownloaderConfig(
        @JvmField val splitCount: Int,
        @JvmField val maxRunningSize: Int,
        @JvmField val chapterContentExpireTime: Int
    ) {
        override fun toString(): String {
            return "DownloaderConfig{" +
                    "splitCount:" + splitCount +
                    ",mMaxRunningSize:" + maxRunningSize +
                    ",chapterContentExpireTime:" + chapterContentExpireTime
        }
    }

    val downloadConfig: PagingListener?
    fun initialize(application: Application, config: DownloaderConfig)
    fun isDownloadEnabled(): Boolean
    /**
     * bookId may be null, so implementations must accept a call with no book.
     */
    fun isDownloading(bookId: String?): Boolean
    fun downloadBook(
        bookId: String,
        force: Boolean,
        autoStart: Boolean,
        marker: PagingMarker?,
        novelScene: NovelScene?
    )

    fun preloadBook(
        bookId: String,
        scene: String?,
        resetProgress: Boolean?,
        pageRecorder: PageRecorder?
    )

    fun pauseAllDownloads()
    fun stopAllDownloads()

    /**
     * The caller supplies the download step as downloadFun; whether and when it runs depends on
     * the implementation.
     */
    fun startDownload(
        context: Context,
        bookId: String?,
        isWaitWifi: Boolean,
        source: String,
        downloadFun: () -> Unit
    )
}
