package com.fenrivel.novel.apm.anr

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Process

/**
 * Raises the main thread's priority so that input is dispatched first while the system server is slow.
 */
object AnrDispatchBoost {
    @Volatile
    var started = false
        private set

    fun start(application: Application) {
        if (started) return
        started = true
        Handler(Looper.getMainLooper()).post { Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY) }
    }
}
