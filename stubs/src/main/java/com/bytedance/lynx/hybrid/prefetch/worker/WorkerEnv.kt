// Stand-in for HybridKit's prefetch worker environment: keeps the application context.
package com.bytedance.lynx.hybrid.prefetch.worker

import android.content.Context

object WorkerEnv {
    @Volatile
    var applicationContext: Context? = null
        private set

    @JvmStatic
    fun setApplicationContext(context: Context) {
        applicationContext = context
    }
}
