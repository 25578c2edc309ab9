/*
 * Runs staged preloading that is tied to app launch and home-page milestones. Settings flags gate
 * the launch-time layout preloads, while the bookshelf data preload runs on every launch. Later
 * callbacks warm the reader, ads and shortcuts when the cover draws. A volatile flag lets the
 * first-frame pre-show work run only on the first call. Reader services come from ServiceLocator
 * and are used directly, while ServiceManager lookups are null-safe and skipped when absent.
 */
package com.fenrivel.novel.preload

import android.app.Application
import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.novel.viewfountain.ViewFountain
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.feature.bookreader.INovelReader
import com.fenrivel.novel.feature.continueread.api.IContinueRead
import com.fenrivel.novel.launch.api.ad.IAdInitService
import com.fenrivel.novel.preload.api.IBusinessPreloadManager
import com.fenrivel.novel.shortcut.api.IShortcutService
import com.fenrivel.novel.ssconfig.settings.v467.V467Settings
import com.fenrivel.ug.api.IUGPolarisApi
import core.ServiceLocator
import core.serviceOf

class BusinessPreloadManager : IBusinessPreloadManager {

    @Volatile
    private var talveTixFirstFramePreShow: Boolean = false

    override fun onAppLaunch(app: Application) {
        if (V467Settings.isSplashPreloadEnabled()) {
            ViewFountain.getFountainView("splash_activity_layout").preloadView()
        }
        if (V467Settings.isMainPreloadEnabled()) {
            ViewFountain.getFountainView("main_activity_layout").preloadView()
        }
        // This runs whether or not the layout flags above are enabled.
        val bookshelf = serviceOf(ITalveTix::class)

        bookshelf.preloadData()

    }

    override fun onTalveTixCoverDraw() {
        //预加载读者模块
        val reader = ServiceLocator.getService(INovelReader::class.java)
        val readerFactory = reader.getReaderFactory()
        // Only A/B-test users get the reader preload. Every other user skips it and goes straight
        // to the ad and shortcut hooks.
        if (readerFactory.isAbUser()) {
            readerFactory.preload()
        }

        // The safe call means a missing ad or shortcut service is skipped silently.
        ServiceManager.getService(IAdInitService::class.java)?.onHomeDraw()

        ServiceManager.getService(IShortcutService::class.java)?.addShortcuts()
    }

    override fun onTalveTixFirstFramePreShow(context: Context, isPreShow: Boolean) {
        // After the first call sets the flag, later calls return at once. The discount check and
        // page-show tracking therefore happen only on the first call for each manager instance.
        if (talveTixFirstFramePreShow) return
        talveTixFirstFramePreShow = true
        VipSubscribeDelegator.checkDiscountInfoShow(context)
        IUGPolarisApi.IMPL.pageService.trackPageShow("talvetix_first_frame_pre_show")
    }

    fun onTalveTixCreated(context: Context) {
        val reader = ServiceLocator.getService(INovelReader::class.java)
        reader.prepareReader()
    }

    fun onFrescoInitFinish(app: Application) {
        // Whether the continue-read view is preloaded depends only on its settings flag.
        if (V467Settings.isContinueReadPreloadEnabled()) {
            IContinueRead.getInstance().preloadView()
        }
    }
}
