/*
 * Calls LaunchSceneMonitor.configure and hands a BookCoverConfig preload to the default
 * TaskScheduler under the name preheatData. shouldIgnore returns true whenever LaunchOptV472Model
 * is enabled.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v472.LaunchOptV472Model
import app.cover.BookCoverConfig
import monitor.LaunchSceneMonitor
import scheduler.TaskScheduler
import task.runTask

class LaunchSceneMonitorInitializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean? =
        LaunchOptV472Model.isEnabled()

    override fun doInitialize(application: Application) {
        LaunchSceneMonitor.configure {
            // TODO 设置场景检测数据来源
        }

        TaskScheduler.getDefault().runTask("preheatData") {
            BookCoverConfig.preload()
        }
    }

}
