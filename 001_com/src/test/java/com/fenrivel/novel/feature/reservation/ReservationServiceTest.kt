/*
 * Runs a reservation, a direct update, a partial cancel and a full cancel through
 * IReservationService against the test server. It reads the server's unpublished subscription list
 * after each step and records the state stream for s1.
 */
package com.fenrivel.novel.feature.reservation

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.reservation.api.IReservationService
import com.fenrivel.novel.rpc.model.SubscriptionPublicationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reservationdata.ReservationRpc
import reservationdata.ReservationState
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class ReservationServiceTest {
    /**
     * Blocks until the first emission of the server's unpublished subscription ids.
     */
    private fun serverReservations() = ReservationRpc.api().fetchSubscriptions(SubscriptionPublicationStatus.Unpublished).blockingFirst()

    @Test
    fun reservationsAreSubscribedAndCancelledOnTheServer() {
        AppServer.start()
        val service = ServiceManager.getService(IReservationService::class.java)
        // The observer is subscribed before any change, so it records s1's initial state.
        val states = service.observeReservationState("s1", false).test()

        service.doReservation("s1").blockingSubscribe()
        assertTrue(service.hasLocalReservations())
        assertEquals(ReservationState.Reserved, service.updateReservation("s2", true).blockingFirst())
        // The list is compared in order, with s1 first.
        assertEquals(listOf("s1", "s2"), serverReservations())
        service.cancelReservations(listOf("s2")).blockingSubscribe()
        assertEquals(listOf("s1"), serverReservations())
        service.cancelAllReservations().blockingSubscribe()
        assertFalse(service.hasLocalReservations())

        // s1's stream reads not reserved at first, reserved after doReservation and not reserved
        // after cancelAllReservations; changes to s2 do not show up in it.
        assertEquals(listOf(ReservationState.NotReserved, ReservationState.Reserved, ReservationState.NotReserved), states.values())
    }
}
