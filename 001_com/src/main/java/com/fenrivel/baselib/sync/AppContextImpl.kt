package com.fenrivel.baselib.sync

import android.content.Context
import com.fenrivel.baselib.base.BaseApplication

/**
 * The IAppContext that AppContextDelegator resolves: it holds what NovelApplication sets.
 */
object AppContextImpl : IAppContext {
    override lateinit var application: BaseApplication
    override lateinit var baseContext: Context
}
