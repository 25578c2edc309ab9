package com.belnevio.read.base.util

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main (foreground) thread.
 */
object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun postInForeground(block: () -> Unit) {
        mainHandler.post(block)
    }
}
