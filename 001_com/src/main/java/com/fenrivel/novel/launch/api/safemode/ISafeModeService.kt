package com.fenrivel.novel.launch.api.safemode

import aab.AabDelivery
import android.app.Activity
import com.bytedance.news.common.service.manager.IService

/**
 * Safe mode after repeated crashes: whether its page is due, and opening it.
 */
interface ISafeModeService : IService {
    fun getAabDelivery(): AabDelivery
    fun getNeedEnterSafeModePage(): Boolean
    fun removeShortcuts()
    fun enterSafeMode(context: Activity)
}
