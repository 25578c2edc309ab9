package com.fenrivel.novel.launch.libra

import android.os.Looper
import com.bytedance.dataplatform.ExperimentManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.launch.api.libra.ILibraService
import com.fenrivel.novel.ssconfig.SsConfigInitializer
import com.ss.android.common.applog.AppLog
import libraexpose.LibraExposeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ExperimentRetryTest {
    private val responses = CopyOnWriteArrayList<Boolean>()

    private fun awaitResponses(n: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (responses.size < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(n, responses.size)
    }

    @Test
    fun aFailedFetchIsRetriedThreeTimesAndLibraReplaysTheLastResponse() {
        // The start loaded the settings and experiments through the init task.
        assertTrue(SsConfigInitializer.isInitialized())
        val libra = ServiceManager.getService(ILibraService::class.java)
        libra.addLibraExposeListener(object : LibraExposeListener {
            override fun onExpose(exposureInfo: String) {}
            override fun onResponse(responseSuccess: Boolean) { responses.add(responseSuccess) }
        })
        // An experiment host where nothing listens: every fetch fails.
        val port = ServerSocket(0).use { it.localPort }
        ExperimentManager.setHost("http://127.0.0.1:$port")
        ExperimentManager.refresh()
        awaitResponses(1)
        for (retry in 1..3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            awaitResponses(1 + retry)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(4, responses.size)
        val events = AppLog.getEvents().map { it.name }
        assertEquals(3, events.count { it == "retry_libra_start" })
        val result = AppLog.getEvents().single { it.name == "retry_libra_result" }.params
        assertEquals(false, result.getBoolean("result"))
        assertEquals(3, result.getInt("retryCount"))

        // A listener added now gets the last response at once.
        val late = mutableListOf<Boolean>()
        libra.addLibraExposeListener(object : LibraExposeListener {
            override fun onExpose(exposureInfo: String) {}
            override fun onResponse(responseSuccess: Boolean) { late.add(responseSuccess) }
        })
        assertEquals(listOf(false), late)
    }
}
