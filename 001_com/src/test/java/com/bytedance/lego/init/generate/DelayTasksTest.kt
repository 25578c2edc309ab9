/*
 * Moves the main looper's clock forward in steps and checks which delayed startup tasks have run
 * by each point. The push start and the XCall context come at 5 s, the stored GAID by about 8 s,
 * and the feed cookie clearing by 30 s. After each step, work that ends on the executor is awaited
 * by polling before its result is checked.
 */
package com.bytedance.lego.init.generate

import android.os.Looper
import android.webkit.CookieManager
import app.ensure.DebugConfig
import app.network.response.KeyValueStore
import com.belnevio.read.xcall.XCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import startup.FeedCookieManager
import startup.GAidChecker
import startup.PushManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DelayTasksTest {
    // NovelApplication.onCreate has dispatched the delay tasks of DelayTaskCollector__main_impl.

    @Test
    fun delayTasksRunAfterTheirDelays() {
        DebugConfig.setup(true, false)
        val store = KeyValueStore.getInstance()
        // A cookie is planted first, so the later clearing task has something to remove and its
        // effect can be seen.
        CookieManager.getInstance().setCookie("https://api.app.example/", "feed=1")
        val looper = shadowOf(Looper.getMainLooper())

        // At 4999 ms nothing is due yet; one more millisecond reaches 5 s, and the first tasks
        // run.
        looper.idleFor(Duration.ofMillis(4999))
        assertFalse(PushManager.isStarted)
        assertNull(XCall.context)

        looper.idleFor(Duration.ofMillis(1))
        assertTrue(PushManager.isStarted)
        assertNotNull(XCall.context)
        // The GAID is not stored at the 5 s mark; it appears only after the next 3 s.
        assertNull(store.getString(GAidChecker.KEY_GAID, null))

        looper.idleFor(Duration.ofSeconds(3))
        awaitWork { store.getString(GAidChecker.KEY_GAID, null) != null }
        assertEquals("00000000-0000-0000-0000-000000000000", store.getString(GAidChecker.KEY_GAID, null))
        // At 8 s the cookie is still in place.
        assertFalse(FeedCookieManager.isCookieCleared())
        assertNotNull(CookieManager.getInstance().getCookie("https://api.app.example/"))

        // 22 s more brings the clock to 5 + 3 + 22 = 30 s, when the cookie is expected to be
        // cleared.
        looper.idleFor(Duration.ofSeconds(22))
        awaitWork { FeedCookieManager.isCookieCleared() }
        assertTrue(FeedCookieManager.isCookieCleared())
        assertNull(CookieManager.getInstance().getCookie("https://api.app.example/"))
    }

    /** The tasks that are not bound to the main thread run on the app's executor: waits (5 s at most) for one. */
    private fun awaitWork(done: () -> Boolean) {
        // Returns on success or after 5 s of real time, without failing; the assertions after the
        // call report a timeout.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
    }
}
