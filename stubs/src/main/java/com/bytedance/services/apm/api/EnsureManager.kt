// Stand-in for the APM SDK's EnsureManager: reports "should not reach here" cases to the log instead of the APM server.
package com.bytedance.services.apm.api

import android.util.Log

object EnsureManager {
    private const val TAG = "EnsureManager"

    @JvmStatic
    fun ensureNotReachHere() {
        Log.e(TAG, "ensureNotReachHere", Throwable())
    }

    @JvmStatic
    fun ensureNotReachHere(message: String?) {
        Log.e(TAG, message ?: "ensureNotReachHere", Throwable())
    }

    @JvmStatic
    fun ensureNotReachHere(throwable: Throwable?) {
        Log.e(TAG, "ensureNotReachHere", throwable)
    }

    @JvmStatic
    fun ensureNotReachHere(throwable: Throwable?, message: String?) {
        Log.e(TAG, message ?: "ensureNotReachHere", throwable)
    }
}
