/*
 * Startup task that asks the theme scene service to apply its app-start state; isSyncTask reports
 * true for this task.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.theme.IThemeSceneService

/**
 * 应用启动时同步应用日夜间模式
 */
class MeloloDayNightInitializer : AbsInitTask() {
    override fun isSyncTask(): Boolean {
        return true
    }

    override fun doInitialize(application: Application) {
        IThemeSceneService.instance.applyOnAppStart()
    }
}
