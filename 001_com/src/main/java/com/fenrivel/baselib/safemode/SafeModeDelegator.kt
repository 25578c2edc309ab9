/*
 * Exposes the registered ISafeMode implementation as one object, so callers need not look the
 * service up themselves.
 */
package com.fenrivel.baselib.safemode

import app.priority.PriorityListener
import com.bytedance.news.common.service.manager.ext.impl

object SafeModeDelegator : ISafeMode {

    /**
     * This is resolved once, when the object is first accessed, and stays fixed after that. The !!
     * makes that first access throw if no implementation is registered.
     */
    private val delegate: ISafeMode = impl(ISafeMode::class)!!

    override fun enableSafeMode(): Boolean {
        return delegate.enableSafeMode()
    }

    override val lastCrashNum: Int
        get() = delegate.lastCrashNum

    override fun needInSafeMode(): Boolean {
        return delegate.needInSafeMode()
    }

    override fun registerFixSuccessCallback(callback: PriorityListener) {
        delegate.registerFixSuccessCallback(callback)
    }

}
