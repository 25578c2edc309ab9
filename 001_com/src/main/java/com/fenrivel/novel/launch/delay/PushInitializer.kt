/*
 * Startup delay task that starts PushManager, unless the launch experiment marks the task to be
 * skipped.
 */
package com.fenrivel.novel.launch.delay

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsDelayTask
import com.fenrivel.novel.launch.LaunchExperimentHelper
import startup.PushManager

class PushInitializer: AbsDelayTask() {
    /**
     * Same experiment gate as the other delayed launch tasks that ask LaunchExperimentHelper.
     */
    override fun shouldIgnore(): Boolean {
       return LaunchExperimentHelper.instance.isIgnoredByExperiment()
    }

    override fun doInitialize(application: Application) {
        //初始化 消息推送
        PushManager.start()
    }
}
