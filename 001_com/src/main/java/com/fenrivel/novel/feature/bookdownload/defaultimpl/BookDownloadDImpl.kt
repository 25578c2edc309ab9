/*
 * Inert IBookDownload: download is reported as disabled and nothing as downloading, downloadConfig
 * is null, and every action method, setup included, returns without doing anything.
 */
package com.fenrivel.novel.feature.bookdownload.defaultimpl

import android.app.Application
import android.content.Context
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.feature.bookdownload.IBookDownload
import com.fenrivel.novel.feature.bookdownload.IBookDownload.DownloaderConfig
import com.fenrivel.novel.rpc.model.NovelScene
import paging.PagingListener
import paging.PagingMarker

class BookDownloadDImpl : IBookDownload {
    override val downloadConfig: PagingListener?
        get() = null

    override fun initialize(application: Application, config: DownloaderConfig) {
    }

    /**
     * Always false, so download is reported as turned off whatever config was given to initialize.
     */
    override fun isDownloadEnabled(): Boolean {
        return false
    }

    override fun isDownloading(bookId: String?): Boolean {
        return false
    }

    override fun downloadBook(
        bookId: String,
        force: Boolean,
        autoStart: Boolean,
        marker: PagingMarker?,
        novelScene: NovelScene?
    ) {

    }

    override fun preloadBook(
        bookId: String,
        scene: String?,
        resetProgress: Boolean?,
        pageRecorder: PageRecorder?
    ) {

    }

    override fun pauseAllDownloads() {

    }

    override fun stopAllDownloads() {

    }

    /**
     * downloadFun is never invoked here, so the action the caller passes in does not run and
     * nothing is downloaded.
     */
    override fun startDownload(
        context: Context,
        bookId: String?,
        isWaitWifi: Boolean,
        source: String,
        downloadFun: () -> Unit
    ) {

    }
}
