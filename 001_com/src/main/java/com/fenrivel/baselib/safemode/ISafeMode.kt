/*
 * The contract for the safe-mode service, looked up as an IService; SafeModeDelegator forwards
 * every member to whichever class implements it.
 */
package com.fenrivel.baselib.safemode

import app.priority.PriorityListener
import com.bytedance.news.common.service.manager.IService

interface ISafeMode : IService {

    val lastCrashNum: Int

    fun enableSafeMode(): Boolean

    fun needInSafeMode(): Boolean

    fun registerFixSuccessCallback(callback: PriorityListener)

    companion object {
        const val TAG = "ISafeMode"
    }
}
