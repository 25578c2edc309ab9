// Stand-in for the hybrid container's common module: keeps the application that it was started with.
package com.bytedance.hybrid.common

import android.app.Application

object HybridCommon {
    @Volatile
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
