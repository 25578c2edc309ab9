/*
 * Fetches IDramaDislikeService at startup and asks it to set up its dislike utilities. If no
 * service is registered, it does nothing.
 */
package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.sync.basetask.AbsInitTask
import com.fenrivel.novel.home.api.IDramaDislikeService

class DislikeCardConfigInitializer : AbsInitTask() {
    override fun doInitialize(application: Application) {
        val dislikeService = ServiceManager.getService(IDramaDislikeService::class.java)
        dislikeService?.initDislikeUtils()
    }

    /**
     * Returns false to the base task's blocking flag.
     */
    override fun isBlocking(): Boolean {
        return false
    }
}
