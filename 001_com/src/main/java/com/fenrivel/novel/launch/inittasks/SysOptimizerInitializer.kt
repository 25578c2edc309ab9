/*
 * Applies native memory and heap tweaks in the main process only, chosen by whether the app runs
 * as 64-bit. A 32-bit app may shrink native threads, and a 64-bit app may expand the ART heap,
 * each only when its configured size is positive. Native bitmap is then enabled from an AB config.
 * On API 29 and up, the Mali GL error skip is set with a flag that is true only for 32-bit.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import android.os.Build
import com.bytedance.sysoptimizer.HeapGCOptimizer
import com.bytedance.sysoptimizer.MaliMemOptimizer
import com.bytedance.sysoptimizer.NativeAllocatorOptimizer
import com.bytedance.sysoptimizer.NativeBitmap
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.model.NativeBitmapConfig
import com.fenrivel.novel.ssconfig.settings.ArtHeapExpandModel
import com.fenrivel.novel.ssconfig.settings.ShrinkNativeThreadV410Model
import app.network.response.BitnessChecker
import app.network.response.Logger2

class SysOptimizerInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        if (ToolUtils.isMainProcess(application)) {
            var startTime = System.currentTimeMillis()
            val is64BitApp = BitnessChecker.is64BitApp()
            // Logs the bitness result together with how long the check took.
            Logger2.info("SysOptimizer", "is64BitApp = $is64BitApp, costTime = ${System.currentTimeMillis() - startTime}")
            /// shrink native thread
            if (!is64BitApp) {
                val threadSize =
                    ShrinkNativeThreadV410Model.getConfig().getThreadSize()
                if (threadSize > 0) {
                    NativeAllocatorOptimizer.doShrinkNativeThread(application, threadSize)
                }
            }

            // Also skipped when HeapGCOptimizer reports that the heap optimization should not run.
            if (is64BitApp && !HeapGCOptimizer.shouldSkipHeapOptimize()) {
                val heapExpandSize = ArtHeapExpandModel.getConfig().getExpandSize()
                if (heapExpandSize > 0) {
                    HeapGCOptimizer.heapExpand(application, heapExpandSize, false)
                }
            }

            val nbBitmapConfig = SsConfigManager.getABValue(
                "comic_native_bitmap_config_v280",
                NativeBitmapConfig.getDefault()
            ) as NativeBitmapConfig
            // This early return also skips the Mali step below, so that step runs only when native
            // bitmap is enabled.
            if (!nbBitmapConfig.isEnable()) {
                return
            }
            try {
                // Failures here are caught and logged, so the Mali step still runs afterwards.
                NativeBitmap.enable(
                    application,
                    nbBitmapConfig.getMode(),
                    nbBitmapConfig.getThreshold(),
                    nbBitmapConfig.getOption()
                )
            } catch (t: Throwable) {
                Logger2.error("native bitmap init error: %s", t.message)
            }

            if (Build.VERSION.SDK_INT >= 29) {
                if (is64BitApp) {
                    MaliMemOptimizer.enableMaliGLErrorSkip(application, false)
                } else {
                    MaliMemOptimizer.enableMaliGLErrorSkip(application, true)
                }
            }
        }
    }
}
