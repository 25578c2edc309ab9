/*
 * Forwards the shared application and base context to the registered IAppContext implementation,
 * so every read and write through this object goes to that one instance.
 */
package com.fenrivel.baselib.sync

import android.content.Context
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.baselib.base.BaseApplication

object AppContextDelegator : IAppContext {

    private val delegate: IAppContext = impl(IAppContext::class)!!

    override var application: BaseApplication
        get() = delegate.application
        set(value) { delegate.application = value }

    /**
     * The application property's getter already takes the JVM name getApplication, so this
     * function needs JvmName to avoid a signature clash.
     */
    @JvmName("obtainApplication")
    fun getApplication(): BaseApplication = application

    override var baseContext: Context
        get() = delegate.baseContext
        set(value) {delegate.baseContext = value }
}
