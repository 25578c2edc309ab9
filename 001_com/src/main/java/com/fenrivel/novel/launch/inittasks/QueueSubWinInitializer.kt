/*
 * Startup task that attaches SubWindowManager to the application with a QueueConfig built from
 * server settings. buildQueueConfig chooses between the v532 and v510 dialog priority models based
 * on the v532 strategy value. In both branches it passes the v538 structure-opt flag as
 * corePriorityEnabled.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v510.MeloloDialogPriorityV510Model
import com.fenrivel.novel.ssconfig.settings.v532.MeloloDialogPriorityV532Model
import com.fenrivel.novel.ssconfig.settings.v538.MeloloDialogStructureOptV538Model
import dialogqueue.QueueConfig
import app.subwindow.SubWindowManager

class QueueSubWinInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        SubWindowManager.instance.attachTo(
            application,
            buildQueueConfig(),
        )
    }

    fun buildQueueConfig(): QueueConfig {
        val core = MeloloDialogStructureOptV538Model.isStructureOptEnabled(true)
        val v532Model = MeloloDialogPriorityV532Model
        // A positive v532 strategy selects this branch. Here the time window is forced on and
        // strategy becomes the window length; for example, strategy 30 gives timeWindowSeconds =
        // 30. getConfig(true) is called again inside the branch.
        return if (v532Model.getConfig(true).strategy > 0) {
            val c = v532Model.getConfig(true)
            QueueConfig(
                isTimeWindowEnabled = true,
                pageLimit = c.pageLimit,
                sessionLimit = c.sessionLimit,
                dailyLimit = c.dailyLimit,
                timeWindowSeconds = c.strategy,
                corePriorityEnabled = core,
            )
        } else {
            // A strategy of zero or less falls back to the v510 model. Its enable flag decides
            // isTimeWindowEnabled, and timeWindowSeconds is not passed.
            val c = MeloloDialogPriorityV510Model.getConfig(true)
            QueueConfig(
                isTimeWindowEnabled = c.enable,
                pageLimit = c.pageLimit,
                sessionLimit = c.sessionLimit,
                dailyLimit = c.dailyLimit,
                corePriorityEnabled = core,
            )
        }
    }
}
