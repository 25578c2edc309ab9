/*
 * Checks that the book-download launch task hands the downloader the values held in the cached
 * settings. A dynamic proxy replaces IBookDownload in the service locator's feature map and
 * records each config passed to initialize. The settings are then cached, the scheduler's tasks
 * are registered again and APP_SUPER2ONCREATEEND is started. Exactly one config must be recorded,
 * carrying 8, 2 and 30.
 */
package com.fenrivel.novel.launch.inittasks

import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.fenrivel.novel.feature.bookdownload.IBookDownload
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.model.BookDownloadSettingModel
import com.fenrivel.novel.ssconfig.model.ReadingConstConfigModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servicelocator.ServiceLocator
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class BookDownloadTaskTest {
    @Test
    fun theStartHandsTheDownloaderTheLimitsThatTheSettingsHold() {
        // The start found the default downloader; a recording one takes its place for the period's next run.
        val configs = mutableListOf<IBookDownload.DownloaderConfig>()
        // Every proxy method returns null. Calls named initialize also record their second
        // argument.
        val recorder = Proxy.newProxyInstance(IBookDownload::class.java.classLoader, arrayOf(IBookDownload::class.java)) { _, method, args ->
            if (method.name == "initialize") configs += args[1] as IBookDownload.DownloaderConfig
            null
        }
        // The private features map is reached by reflection, so the proxy takes the place of the
        // registered downloader.
        val features = ServiceLocator::class.java.getDeclaredField("features").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (features.get(ServiceLocator) as MutableMap<Class<*>, Any>)[IBookDownload::class.java] = recorder
        SsConfigManager.updateCachedAbModel("book_download_setting", BookDownloadSettingModel(8, 2))
        SsConfigManager.updateCachedAbModel("reading_const_config", ReadingConstConfigModel(30))

        InitScheduler.initTasks()
        InitScheduler.onPeriodStart(InitPeriod.APP_SUPER2ONCREATEEND)

        val config = configs.single()
        // 8 and 2 come from BookDownloadSettingModel, and 30 comes from ReadingConstConfigModel.
        assertEquals(listOf(8, 2, 30), listOf(config.splitCount, config.maxRunningSize, config.chapterContentExpireTime))
    }
}
