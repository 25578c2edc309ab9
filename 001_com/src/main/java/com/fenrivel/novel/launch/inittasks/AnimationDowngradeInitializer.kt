/*
 * Decides at startup, in the main process, whether animations are downgraded and passes that to
 * AbsActivity, logging the overall device score first. shouldIgnore holds this back when the
 * cold-start optimization is on and the ug fragment is not ready. In that case it posts
 * DowngradeRunnable to do the same work 15 000 ms later instead.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import animation.AnimationDowngradeManager
import app.network.response.Logger2
import app.visibility.DelayedTaskExecutor
import com.ss.android.common.util.ToolUtils
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.sync.AppContextDelegator
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.feature.coldboot.IUg
import com.fenrivel.novel.ssconfig.getOverallScore
import com.fenrivel.novel.ssconfig.settings.v516.ColdStartOptimizeV520Model
import servicelocator.ServiceLocator

class AnimationDowngradeInitializer : AbsInitTask() {

    override fun shouldIgnore(): Boolean {
        val coldGuardEnable = ColdStartOptimizeV520Model.isEnabled()
        // with cold start optimization on and the ug fragment not ready, the init is postponed
        val coldGuardProtected = coldGuardEnable
                && !ServiceLocator.getService(IUg::class.java).getUgFragment().isReady()
        // Each guarded call to shouldIgnore posts one more delayed run.
        if (coldGuardProtected) {
            // run in 15s
            DelayedTaskExecutor.postDelayed(DowngradeRunnable, 15_000L)
        }
        return coldGuardProtected
    }

    object DowngradeRunnable : Runnable{
        override fun run() {
            // With no Application argument, the main-process check uses
            // AppContextDelegator.application.
            if (ToolUtils.isMainProcess(AppContextDelegator.application)) {
                Logger2.i("AnimationDowngrade", "deviceScore = ${getOverallScore()}")
                AnimationDowngradeManager.init()
                AbsActivity.setAnimationDowngrade(AnimationDowngradeManager.isDowngrade())
            }
        }
    }

    override fun doInitialize(application: Application) {
        if (ToolUtils.isMainProcess(application)) {
            Logger2.i("AnimationDowngrade", "deviceScore = ${getOverallScore()}")
            // init runs before isDowngrade is read, so AbsActivity receives the result of this
            // init.
            AnimationDowngradeManager.init()
            AbsActivity.setAnimationDowngrade(AnimationDowngradeManager.isDowngrade())
        }
    }

    companion object
}
