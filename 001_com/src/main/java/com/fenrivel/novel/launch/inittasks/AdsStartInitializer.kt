package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.network.response.BackgroundExecutor
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.launch.feedshow.AdsInitTask
import com.fenrivel.novel.launch.helper.AdsInitHelper

/** The ad modules and SDK start with the app, unless the launch experiment holds them for the first feed show (AdsInitializer). */
class AdsStartInitializer : AbsInitTask() {
    override fun shouldIgnore(): Boolean? = AdsInitHelper.checkNeedInitDelay()

    override fun doInitialize(application: Application) = BackgroundExecutor.execute(AdsInitTask(application))
}
