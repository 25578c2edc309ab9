/*
 * Startup task that pairs with PreLoadInitializerV2: shouldIgnore is true when the OkHttp preload
 * setting is off. Its work is one block handed to MainThreadRunner with the default TaskScheduler
 * and TAG. The block resets PopSubManager, preloads the book cover config and sets AppLog's
 * context from SingleAppContext.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import appservice.getService
import app.cover.BookCoverConfig
import com.ss.android.common.applog.AppLog
import com.fenrivel.baselib.app.SingleAppContext
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.ssconfig.settings.v472.PreloadWithOkHttpSettings
import popsub.PopSubManager
import scheduler.TaskScheduler
import app.mainthread.MainThreadRunner

/**
 * 开启OkHttp预下载时执行
 */
class PreloadWithOkHttpInitializer : AbsInitTask() {
    override fun shouldIgnore(): Boolean {
        return !PreloadWithOkHttpSettings.isEnabled()
    }

    override fun doInitialize(application: Application) {
        // All four steps run inside this single block, in this order, so no step starts before the
        // one above it.
        MainThreadRunner.runWith(TaskScheduler.getDefault(), TAG) {
            PopSubManager.reset()
            BookCoverConfig.preload()
            AppLog.setAppContext(SingleAppContext.inst(application))
            // Runs last in the block, after AppLog already has its context.
            ITalveTix::class.getService().setPreloadTaskEnabled(true)
        }
    }

    companion object {
        private const val TAG = "PreloadWithOkHttpInitializer"
    }
}
