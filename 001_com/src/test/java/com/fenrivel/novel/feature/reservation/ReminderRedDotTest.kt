/*
 * Checks the reservation reminder red-dot state, which is kept per user identity and tied to the
 * test server. Queries are tagged with a generation, and the test reads both the current state and
 * the observed state stream.
 */
package com.fenrivel.novel.feature.reservation

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.reservation.api.IReservationReminderRedDotService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reservationmodel.PopSubManager
import server.AppServer
import server.RedDotEndpoints

@RunWith(RobolectricTestRunner::class)
class ReminderRedDotTest {
    @Test
    fun theReminderDotIsKeptPerIdentityAndClearedOnceReported() {
        AppServer.start()
        val service = ServiceManager.getService(IReservationReminderRedDotService::class.java)
        // Sets u1's generation to 1; only queries that carry the same generation are applied.
        service.resetForIdentity("u1", 1)
        // The observer is subscribed before any query so it records the initial state.
        val states = service.observeState("u1").test()

        // A query of an older generation is dropped; a negative count is clamped.
        service.applyQueryState("u1", 0, PopSubManager(4, 2))
        // The count of -3 is clamped to 0.
        service.applyQueryState("u1", 1, PopSubManager(-3, 2))
        assertEquals(0, service.currentState("u1").unreadCount)
        // With an unread count of 0, the report returns false.
        assertFalse(service.reportAfterFirstLoad("u1"))
        service.applyQueryState("u1", 1, PopSubManager(3, 2))
        // u2 was never reset or queried, so it reads as the default PopSubManager.
        assertEquals(PopSubManager(), service.currentState("u2"))

        // Once seen, the dot is reported to the server and cleared.
        assertTrue(service.reportAfterFirstLoad("u1"))
        assertEquals(PopSubManager(), service.currentState("u1"))
        val deadline = System.currentTimeMillis() + 5000
        // The report reaches the server off the calling thread, so the test polls the server's
        // recorded requests for up to five seconds.
        while (RedDotEndpoints.REPORTED.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(RedDotEndpoints.REPORTED.single(), RedDotEndpoints.REPORTED.single().contains("\"eventKey\":\"reminder\""))
        // The observed counts are the initial 0, the clamped 0, then 3, then 0 after the clear;
        // the dropped generation-0 query emits nothing.
        assertEquals(listOf(0, 0, 3, 0), states.values().map { it.unreadCount })
    }
}
