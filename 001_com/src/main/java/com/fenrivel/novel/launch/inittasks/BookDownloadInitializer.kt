/*
 * Sets up the book downloader and the comic downloader, in the main process only. The book
 * downloader gets its download limit and concurrency from the book download setting and its
 * chapter limit from the reading config. The comic downloader is started after it, with no
 * arguments.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.network.response.DensityUtil
import app.service.ServiceLocator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.bookdownload.IBookDownload
import com.fenrivel.novel.feature.comicdownload.IComicDownload
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider

class BookDownloadInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // Other processes skip both downloaders.
        if (!DensityUtil.isMainProcess(application)) {
            return
        }
        val settingModel = JsbAuthConfigProvider.getBookDownloadSetting()
        val readingModel = JsbAuthConfigProvider.getReadingConstConfig()
        ServiceLocator.getService(IBookDownload::class.java).initialize(
            application,
            IBookDownload.DownloaderConfig(
                settingModel.getDownloadLimit(),
                settingModel.getConcurrentCount(),
                readingModel.getChapterLimit()
            )
        )
        ServiceLocator.getService(IComicDownload::class.java).getInitializer().initialize()
    }
}
