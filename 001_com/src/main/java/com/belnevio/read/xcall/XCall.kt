package com.belnevio.read.xcall

import android.content.Context
import android.util.Log

/**
 * The debug build's XCall service, started by reflection when debug config is on.
 */
object XCall {
    @Volatile
    var context: Context? = null
        private set

    @JvmStatic
    fun start(context: Context) {
        this.context = context.applicationContext
        Log.i("XCall", "started")
    }
}
