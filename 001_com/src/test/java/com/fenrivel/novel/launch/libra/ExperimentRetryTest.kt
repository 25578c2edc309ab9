/*
 * Checks that the experiment fetch made during app start is retried after it fails, and that the
 * service replays its last response to listeners added later. A MockWebServer set up once for the
 * class answers every request with HTTP 500. ExperimentManager points to it before any test runs,
 * so the start's first fetch and every retry fail. The test then advances the main looper in 10 s
 * steps until the retry-result event is logged.
 */
package com.fenrivel.novel.launch.libra

import android.os.Looper
import com.bytedance.dataplatform.ExperimentManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.libra.ILibraService
import com.ss.android.common.applog.AppLog
import libraexpose.LibraExposeListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExperimentRetryTest {
    companion object {
        private val failing = MockWebServer()

        /** The experiment server fails every fetch from before the app starts (the server replacement never does). */
        @BeforeClass
        @JvmStatic
        fun failingExperimentServer() {
            failing.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
            }
            failing.start()
            ExperimentManager.setHost(failing.url("/").toString())
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The host is reset to null before the server is shut down.
            ExperimentManager.setHost(null)
            failing.shutdown()
        }
    }

    @Test
    fun theStartsFailedFetchIsRetriedThreeTimesAndLibraReplaysTheLastResponse() {
        // The start's fetch fails; each retry waits 10 s.
        val end = System.currentTimeMillis() + 20_000
        // The loop ends when the result event appears or when 20 s of wall-clock time have passed.
        // Each idleFor moves the looper clock 10 s so the next queued retry runs, and the short
        // sleep gives work on other threads time to post back.
        while (AppLog.getEvents().none { it.name == "retry_libra_result" } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }
        assertEquals(3, AppLog.getEvents().count { it.name == "retry_libra_start" })
        val result = AppLog.getEvents().single { it.name == "retry_libra_result" }.params
        assertEquals(false, result.getBoolean("result"))
        assertEquals(3, result.getInt("retryCount"))
        // Four requests: the start's fetch plus three retries, which matches retryCount 3.
        assertEquals(4, failing.requestCount)

        // A listener added now gets the last response at once.
        val late = mutableListOf<Boolean>()
        ServiceManager.getService(ILibraService::class.java).addLibraExposeListener(object : LibraExposeListener {
            override fun onExpose(exposureInfo: String) {}
            override fun onResponse(responseSuccess: Boolean) { late.add(responseSuccess) }
        })
        // The list is filled during addLibraExposeListener itself, so the replayed false is there
        // with no wait.
        assertEquals(listOf(false), late)
    }
}
