package com.fenrivel.novel.launch.inittasks

import app.network.TrafficReporter
import com.bytedance.common.utility.NetworkClient
import com.fenrivel.baselib.locale.AppLocaleManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class NetworkStackTest {
    @Test
    fun theTTNetTaskSetsTheDefaultClientWithTheCommonParams() {
        val server = AppServer.get()
        var query: Map<String, String> = emptyMap()
        server.route("/ttnet_check") { _, _, q, _ -> query = q; "{}" }
        // The start ran TTNetWorkInitializer (the V2 setting is off): its client carries the app's common params.
        val url = server.url() + "ttnet_check"
        assertEquals("{}", NetworkClient.getDefault().get(url))
        val locale = AppLocaleManagerImpl.getInstance()
        assertEquals(locale.getUiLanguageCode(), query["ui_language"])
        assertEquals(locale.getUiLanguageCode(), query["app_language"])
        assertEquals(locale.getSystemLocale().language, query["sys_language"])
        assertTrue(query.containsKey("time_zone"))
        // The request's traffic reached the app's reporter through the TTNet callbacks.
        assertTrue(TrafficReporter.urlTraffic.keys.any { it.startsWith(url) })
    }
}
