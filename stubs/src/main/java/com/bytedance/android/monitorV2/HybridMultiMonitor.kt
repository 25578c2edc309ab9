// Stand-in for the hybrid (Lynx/WebView) monitor: keeps the application that it was started with.
package com.bytedance.android.monitorV2

import android.app.Application

class HybridMultiMonitor private constructor() {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    companion object {
        private val instance = HybridMultiMonitor()

        @JvmStatic
        fun getInstance(): HybridMultiMonitor = instance
    }
}
