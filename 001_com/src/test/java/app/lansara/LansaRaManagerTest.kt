/*
 * Checks LansaRaManager's preload queue. Requests wait behind the running one, then run highest
 * priority first. A failing observable is retried up to its retry count. Each response keeps an
 * ext with its flag and try count. A second part checks that a kept-alive stream that never
 * completes still delivers its first item and does not block the next request.
 */
package app.lansara

import com.fenrivel.novel.feature.talvetix.ITalveTix
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servicelocator.ServiceLocator
import java.io.IOException
import java.util.Collections
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class LansaRaManagerTest {

    @Test
    fun requestsRunByPriorityWithRetriesAndKeepTheirExt() {
        // Preload tasks are enabled on the TalveTix service before any request is queued.
        ServiceLocator.get(ITalveTix::class).setPreloadTaskEnabled(true)
        assertTrue(LansaRaManager.initialized)
        val results = Collections.synchronizedList(mutableListOf<Any>())
        val gate = CountDownLatch(1)
        // The callable blocks on the latch, so "first" stays running while the next two requests
        // queue. The gate opens only after both are queued.
        LansaRaManager.preloadWithResult("first", priority = 10, createObservable = {
            Observable.fromCallable { gate.await(); "first" }
        }) { results += it }
        // Priority 1 is queued before the priority-5 request, yet it is expected to run last.
        LansaRaManager.preloadWithResult("low", priority = 1, createObservable = { Observable.just("low") }) { results += it }
        val high = Any()
        // Marks the key object. Its response ext reports flagged true, while "low" stays false.
        LansaRaManager.addFlag(high)
        var calls = 0
        // The first attempt fails with an IOException and the retry returns "high". With
        // retryCount 1 that makes tries = 2.
        LansaRaManager.preloadWithResult(high, retryCount = 1, priority = 5, createObservable = {
            if (calls++ == 0) Observable.error<String>(IOException("down")) else Observable.just("high")
        }) { results += it }
        gate.countDown()
        val end = System.currentTimeMillis() + 5000
        while (results.size < 3 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(listOf("first", "high", "low"), results.toList())
        // The ext is looked up with the emitted value "high", not with the key object passed in.
        val ext = LansaRaManager.getResponseExt("high")!!
        assertEquals(true to 2, ext.flagged to ext.tries)
        assertEquals(false, LansaRaManager.getResponseExt("low")!!.flagged)

        // A kept-alive stream that stays open hands on its response, and the next request still runs.
        LansaRaManager.preloadWithResult("live", timeoutMillis = 0, keepAlive = true,
            createObservable = { Observable.never<String>().startWith("live") }) { results += it }
        // "live" has timeout 0 and keepAlive, and its observable emits "live" and then never
        // completes. "next" must still run after it.
        LansaRaManager.preloadWithResult("next", createObservable = { Observable.just("next") }) { results += it }
        val later = System.currentTimeMillis() + 5000
        while (results.size < 5 && System.currentTimeMillis() < later) Thread.sleep(10)
        // drop(3) skips the three results of the first part.
        assertEquals(listOf("live", "next"), results.drop(3))
    }
}
