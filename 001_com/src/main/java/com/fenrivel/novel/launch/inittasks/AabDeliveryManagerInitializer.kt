/*
 * Runs AabDeliveryManager.init in the main process during startup, as a blocking task, unless the
 * cold-start guard holds it back. When ColdStartOptimizeV520Model is enabled and the ug fragment
 * is not ready, shouldIgnore returns true. It then posts DeliveryInitRunnable to run the same
 * main-process init 15 000 ms later.
 */
package com.fenrivel.novel.launch.inittasks

import aabdelivery.AabDeliveryManager
import android.app.Application
import app.network.response.DensityUtil
import app.visibility.DelayedTaskExecutor
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import servicelocator.ServiceLocator

class AabDeliveryManagerInitializer : AbsInitTask() {

    override fun isBlocking(): Boolean {
        return true
    }

    override fun shouldIgnore(): Boolean {
        val coldGuardEnable = ColdStartOptimizeV520Model.isEnabled()
        // with cold start optimization on and the ug fragment not ready, the init is postponed
        val coldGuardProtected = coldGuardEnable
                && !ServiceLocator.getService(IUg::class.java).getUgFragment().isReady()
        // Each call to shouldIgnore that finds the guard active posts another delayed run.
        if (coldGuardProtected) {
            // run in 15s
            DelayedTaskExecutor.postDelayed(DeliveryInitRunnable, 15_000L)
        }
        return coldGuardProtected
    }

    object DeliveryInitRunnable : Runnable {
        override fun run() {
            // No Application is passed to run, so the process check and the init both use
            // AppContextDelegator.application.
            if (DensityUtil.isMainProcess(AppContextDelegator.application)) {
                AabDeliveryManager.init(AppContextDelegator.application)
            }
        }
    }

    override fun doInitialize(application: Application) {
        if (DensityUtil.isMainProcess(application)) {
            AabDeliveryManager.init(application)
        }
    }

}
