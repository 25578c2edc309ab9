package com.fenrivel.novel.advert

import app.commercial.ChapterItemInfo
import app.commercial.CommercialStrategyManager
import app.commercial.StrategySource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AdEndpoints
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class CommercialStrategyTest {
    // The manager takes the new strategy before it writes the disk copy: wait for both.
    private fun waitForLogId(logId: String) {
        val end = System.currentTimeMillis() + 10_000
        while (CommercialStrategyManager.getState().logId != logId || ChapterItemInfo.readCache()?.logId != logId) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $logId" }
            Thread.sleep(20)
        }
    }

    @Test
    fun theStrategyIsFetchedCachedOnDiskAndRefreshedOnlyPastTheThrottleOrByABypassTrigger() {
        AppServer.start()
        AdEndpoints.putCommercialStrategy("{}")
        assertTrue(CommercialStrategyManager.tryRefresh("cold_start"))
        waitForLogId("strategy-1")
        val state = CommercialStrategyManager.getState()
        assertEquals(StrategySource.NETWORK, state.source)
        assertEquals("strategy-1", ChapterItemInfo.readCache()!!.logId)

        // Fresh data: a plain trigger is throttled and reading does not refetch; a login skips the interval.
        assertFalse(CommercialStrategyManager.tryRefresh("home_show"))
        assertEquals(1, AdEndpoints.commercialStrategyRequests())
        assertTrue(CommercialStrategyManager.tryRefresh("login_state_change"))
        waitForLogId("strategy-2")
        assertEquals("strategy-2", ChapterItemInfo.readCache()!!.logId)

        // A reset forgets both copies; the next start has nothing to warm up from.
        CommercialStrategyManager.reset()
        CommercialStrategyManager.initFromDiskCache()
        assertFalse(CommercialStrategyManager.getState().hasData())
    }
}
