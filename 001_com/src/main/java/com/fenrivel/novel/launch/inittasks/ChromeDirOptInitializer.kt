/*
 * Runs ChromeDirOptimizer during startup only when the remote setting's optMode is 1. It passes
 * whether the current process is the main process.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.model.ChromeDirOptConfig
import com.fenrivel.novel.ssconfig.settings.IChromeDirOptConfig
import web.ChromeDirOptimizer

class ChromeDirOptInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        // A missing setting falls back to a default-constructed ChromeDirOptConfig, so the mode
        // check never sees null.
        val settingValue = (SsConfigManager.getSettingValue(IChromeDirOptConfig::class.java) as ChromeDirOptConfig?) ?: ChromeDirOptConfig()
        if (settingValue.optMode() == 1) {
            ChromeDirOptimizer.optimize(
                ToolUtils.isMainProcess(application),
                application,
                settingValue.optMode() == 1
            )

        }
    }
}
