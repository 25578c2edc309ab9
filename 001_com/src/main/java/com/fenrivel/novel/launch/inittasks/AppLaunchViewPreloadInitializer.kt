/*
 * Starts ViewFountain and the business preload manager at launch, and runs Fresco-stage preloading
 * after both doInitialize and onApplicationReady have been called, in either order. Two volatile
 * flags record which came first. If doInitialize comes first, initialized is set and the later
 * onApplicationReady runs the preload. If onApplicationReady comes first, it clears deferPreload
 * and doInitialize runs the preload at its end. Both preload ops run only when
 * SuperPreloadTestModel enables preloading.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import talvetix.ops.AppLauncherOp
import talvetix.ops.FrescoInitFinishOp
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.novel.viewfountain.ViewFountain
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.preload.api.IBusinessPreloadManager
import com.fenrivel.novel.ssconfig.settings.SuperPreloadTestModel

class AppLaunchViewPreloadInitializer : AbsInitTask() {

    companion object {

        @Volatile
        private var initialized = false

        @Volatile
        private var deferPreload = true

        /**
         * 预加载入口
         */
        private fun runPreload(app: Application) {
            if (SuperPreloadTestModel.isPreloadEnabled()) {
                FrescoInitFinishOp(app).execute()
            }
        }

        fun preload(app: Application) = onApplicationReady(app)

        fun onApplicationReady(app: Application) {
            if (initialized) {
                runPreload(app)
            } else {
                // doInitialize has not run yet: clear the flag so it runs the preload itself
                deferPreload = false
            }
        }
    }

    override fun doInitialize(application: Application) {
        initialized = true
        ViewFountain.init(application)
        ServiceManager.getService(IBusinessPreloadManager::class.java)?.onAppLaunch(application)
        if (SuperPreloadTestModel.isPreloadEnabled()) {
            AppLauncherOp(application).execute()
        }

        if (deferPreload.not()) {
            runPreload(application)
        }
    }
}
