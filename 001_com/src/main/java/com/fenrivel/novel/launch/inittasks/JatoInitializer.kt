/*
 * Sets up JatoXL in the main process, then applies a series of runtime tweaks, each gated by its
 * own remote setting. JatoXL.init runs first, with the IO thread pool as executor. Its result
 * gates only the boost framework, while the priority, class-verify, large-object and GC steps run
 * regardless. When VM shrinking is enabled, a shrink task is scheduled ten seconds later on the
 * default TaskScheduler.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import app.boost.JatoBoostReporter
import com.bytedance.common.jato.JatoListener
import com.bytedance.common.jato.JatoXL
import com.bytedance.common.jato.JatoXLConfig
import com.bytedance.common.jato.memory.los.HeapLargeObjectExclusion
import com.bytedance.common.utility.concurrent.TTExecutors
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.settings.LargeObjectV438Model
import com.fenrivel.novel.ssconfig.settings.MainOpt24q2Model
import com.fenrivel.novel.ssconfig.settings.v548.SeriesScrollBoostV548Model
import app.ensure.DebugConfig
import scheduler.TaskScheduler
import settings.ResultWrapper
import app.mainthread.ActionConsumer
import app.network.response.BitnessChecker
import app.network.response.Logger2

class JatoInitializer : AbsInitTask() {

    private val logTag = "JatoInitializer"

    override fun doInitialize(application: Application) {
        if (!ToolUtils.isMainProcess(application)) {
            return
        }
        // init
        val jatoXLBuilder = JatoXLConfig.Builder()
            .setContext(application)
            .setExecutor(TTExecutors.getIOThreadPool())
        // The monitor listener only logs, and it is attached in debug builds only.
        if (DebugConfig.isDebug()) {
            jatoXLBuilder.setMonitor(monitorListener)
        }
        val isInit = JatoXL.init(jatoXLBuilder.build())
        val boostOptions = SeriesScrollBoostV548Model
        if (boostOptions.isEnabled()) {
            val scrollModel = boostOptions.getConfig(false)
            // The boost framework needs a successful init, boost enabled and a positive duration,
            // plus CPU or GPU boost; a duration of 0 skips it.
            if (isInit && scrollModel.isBoostEnabled() && scrollModel.getBoostDuration() > 0L) {
                val enabled = scrollModel.isCpuBoostEnabled() || scrollModel.isGpuBoostEnabled()
                if (enabled) {
                    JatoXL.initBoostFramework(application)
                }
            }
            // Capability is reported whenever the model is enabled, even if the boost framework
            // was not initialized.
            JatoBoostReporter.reportCapability(scrollModel)
        }
        // set priority
        JatoXL.setPriority(-20)

        // shrinkVM
        if (ResultWrapper.getConfig().isVmShrinkEnabled()) {
            // 10_000L is in milliseconds, so the shrink runs ten seconds after this point.
            TaskScheduler.getDefault().postDelayed(VmShrinkTask(), 10_000L)
        }

        // isClassVerifyEnabled always returns false, so disableClassVerify runs on every
        // main-process initialization.
        if (!isClassVerifyEnabled()) {
            Logger2.d(logTag, "disableClassVerify")
            JatoXL.disableClassVerify()
        }

        // setup large object exclusion
        if (BitnessChecker.is64Bit() && LargeObjectV438Model.getConfig().isEnabled()) {
            HeapLargeObjectExclusion.nativeUseNewFree()
            HeapLargeObjectExclusion.nativeExcludeLOS()
        }

        // enable gc
        val mainOpt = MainOpt24q2Model
        // The block time comes straight from the config and is passed unchanged to requestBlockGc.
        if (mainOpt.getConfig().isEnabled()) {
            val time = mainOpt.getConfig().getGcBlockTime()
            Logger2.d(logTag, "enableGc time: $time")
            JatoXL.requestBlockGc(time)
        }
    }

    private fun isClassVerifyEnabled() = false

    /**
     * This property is initialized when the task object is constructed, so it is ready before
     * doInitialize reads it.
     */
    private val monitorListener = object : JatoListener {
        override fun onDebugInfo(s: String?) {
            Logger2.d(logTag, s)
        }

        override fun onErrorInfo(s: String?, e: Throwable?) {
            Logger2.e(logTag, s, e)
        }
    }

    private class VmShrinkTask : ActionConsumer<String>("JatoInitializer-vmShrink") {
        override fun run() {
            JatoXL.shrinkVM()
        }
    }
}
