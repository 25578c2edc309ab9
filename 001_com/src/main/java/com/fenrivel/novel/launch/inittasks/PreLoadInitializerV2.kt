/*
 * Startup task that pairs with PreloadWithOkHttpInitializer on the same setting: shouldIgnore is
 * true when OkHttp preload is on. Otherwise it starts the talvetix preload and then calls
 * ServerAbTestInitializer.initLock(true).
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import appservice.getService
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.ssconfig.ServerAbTestInitializer
import com.fenrivel.novel.ssconfig.settings.v472.PreloadWithOkHttpSettings

/**
 * 未开启OkHttp预下载时执行
 */
class PreLoadInitializerV2: AbsInitTask() {
    override fun shouldIgnore(): Boolean {
        return PreloadWithOkHttpSettings.isEnabled()
    }

    override fun doInitialize(application: Application) {
        ITalveTix::class.getService().startPreload()
        ServerAbTestInitializer.initLock(true)
    }
}
