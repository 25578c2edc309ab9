package com.fenrivel.novel.push

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** What the push and widget tests share: waiting. */
object PushTestSupport {
    /** Runs the main looper until the condition holds (at most 10 s of background work). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
