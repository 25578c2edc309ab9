package com.cydetia.app

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.facebook.react.ReactHost
import org.robolectric.Shadows.shadowOf

/** The running app's ReactHost, as MainApplication builds it. */
val host: ReactHost get() = (RuntimeEnvironment.getApplication() as MainApplication).reactHost

/** Runs the main looper, and lets background threads work, until [done] or a timeout. */
fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

/** Calls a native module method as JS does and waits for its promise. */
fun call(module: String, method: String, vararg args: Any?): ReactHost.JsPromise =
    host.call(module, method, *args).also { promise -> idleUntil { promise.settled } }
