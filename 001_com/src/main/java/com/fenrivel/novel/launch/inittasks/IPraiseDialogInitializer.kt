package com.fenrivel.novel.launch.inittasks

import android.app.Application
import com.bytedance.news.common.service.manager.IService

/**
 * Sets the five-star praise dialog up for this app.
 */
interface IPraiseDialogInitializer : IService {
    fun doInitialize(application: Application)
}
