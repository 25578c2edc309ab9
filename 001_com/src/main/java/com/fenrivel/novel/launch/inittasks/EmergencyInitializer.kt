/*
 * Posts a named task to the default queue that runs EmergencyManager.check and then hides the
 * ITalveTix tab bar. The task is skipped entirely when TalveTixPreloadCurrencyConfig is disabled.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import emergency.EmergencyManager
import task.postTask
import taskqueue.TaskScheduler
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.talvetix.ITalveTix
import com.fenrivel.novel.ssconfig.settings.v472.TalveTixPreloadCurrencyConfig
import service.ServiceLocator2

class EmergencyInitializer : AbsInitTask() {


    override fun shouldIgnore(): Boolean {
        return !TalveTixPreloadCurrencyConfig.isEnable()
    }

    override fun doInitialize(application: Application) {
        // The work runs later on the scheduler, not inside doInitialize.
        TaskScheduler.getDefault().postTask("EmergencyInitializer", PreloadTalveTixTask)
    }

    /**
     * The singleton task keeps the order: the emergency check runs before the tab bar is hidden.
     */
    object PreloadTalveTixTask : Function0<Unit> {
        override fun invoke() {
            EmergencyManager.check()
            ServiceLocator2.get(ITalveTix::class).hideTabBar()
        }
    }
}
