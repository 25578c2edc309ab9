/*
 * Initializes DoFrameController with FrameErrorReporter, but only when four gates pass in order:
 * main process, legacy-and-not-exempt, config enabled, and fluency optimization enabled. It logs
 * whether MainThreadMonitor is initialized and the time spent in init.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.os.SystemClock
import app.network.response.Logger2
import com.bytedance.apm.block.trace.MainThreadMonitor
import com.bytedance.common.jato.gfx.DoFrameController
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.v538.FluencyOptimizationConfigModel
import com.fenrivel.novel.ssconfig.settings.v538.FluencyOptimizationGate

class DoFrameControllerInitializer: AbsInitTask() {
    override fun doInitialize(application: Application) {
        // Secondary processes return before any config is read.
        if (!ToolUtils.isMainProcess(application)) return
        if (!FluencyOptimizationGate.isLegacyAndNotExempt()) return
        if (!FluencyOptimizationConfigModel.getConfig().enable) return
        if (!FluencyOptimizationGate.isFluencyOptimizationEnabled()) return
        val startTime = SystemClock.elapsedRealtime()

        Logger2.i(TAG, "init start, MainThreadMonitor isInit: " + MainThreadMonitor.getMonitor().isInit)

        try {
            val frameErrorReporter = FrameErrorReporter
            DoFrameController.init(frameErrorReporter)
        } finally {
            Logger2.i(TAG, "init end, cost=%dms", SystemClock.elapsedRealtime() - startTime)
        }
    }


    /**
     * Stateless singleton, so every init call passes the same reporter instance.
     */
    object FrameErrorReporter :
        DoFrameController.ErrorReporter {
        override fun onError(throwable: Throwable?) {
            // Null errors are dropped without logging or reporting.
            if (throwable == null) {
                return
            }

            Logger2.e(TAG, "DoFrameController error", throwable)
            // Sends the error to EnsureManager as an unexpected-path report in addition to the
            // log.
            EnsureManager.ensureNotReachHere(throwable, "DoframeController")
        }
    }

    companion object {
        private const val TAG = "DoFrameControllerInitializer"
    }
}
