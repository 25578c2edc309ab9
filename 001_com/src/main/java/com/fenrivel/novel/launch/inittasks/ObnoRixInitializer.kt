/*
 * Startup task that hands the application to ObnoRixManager.initialize and does nothing else.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import app.obnorix.ObnoRixManager

/**
 * 质量监控初始化任务
 * 负责初始化质量监控模块
 */
class ObnoRixInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        ObnoRixManager.initialize(application)
    }
}
