/*
 * Starts Spark through SparkInitDelegator at launch unless shouldIgnore reports true. That happens
 * when the cold-start optimisation is on and the UG fragment is not cold-boot ready, or when the
 * launch experiment is enabled.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.hybrid.spark.i.SparkInitDelegator
import com.fenrivel.novel.launch.LaunchExperimentHelper
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import app.visibility.DelayedTaskExecutor as DelayedTaskScheduler
import servicelocator.ServiceLocator

class SparkInitializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean? {
        var hasDeleyed = false
        if (ColdStartOptimizeV520Model.isEnabled() && !ServiceLocator.getService(
                IUg::class.java
            ).getUgFragment().isColdBootReady()
        ) {
            hasDeleyed = true
        }
        // A 15 s retry through SparkInitRetry is posted only in the delayed case with the
        // experiment off. With the experiment on, true is returned and nothing is scheduled here.
        if (hasDeleyed && !LaunchExperimentHelper.getHelper().isEnabled()) {
            // 延迟初始化，15s后执行
            DelayedTaskScheduler.postDelayed(
                SparkInitRetry,
                15 * 1000L,
                false
            )
        }
        return hasDeleyed || LaunchExperimentHelper.getHelper().isEnabled()
    }

    override fun doInitialize(application: Application) {
        SparkInitDelegator.init(application)
    }
}
