package com.fenrivel.baselib.http

import android.content.Context
import com.bytedance.ttnet.ITTNetDepend
import com.fenrivel.baselib.sync.AppContextDelegator

/** What TTNet asks of the app: its context. */
class TTNetDependImpl : ITTNetDepend {
    override fun getContext(): Context = AppContextDelegator.application
}
