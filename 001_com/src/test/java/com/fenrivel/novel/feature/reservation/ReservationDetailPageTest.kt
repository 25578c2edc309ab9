/*
 * Checks the reservation bottom bar of a series detail page against the test server. The bar is
 * created in a plain frame with a change callback. Its button is tapped, and the test polls until
 * the callback fires.
 */
package com.fenrivel.novel.feature.reservation

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.feature.reservation.api.IReservationDetailPageService
import com.fenrivel.novel.rpc.model.SubscriptionPublicationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import reservationdata.ReservationRpc
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class ReservationDetailPageTest {
    @Test
    fun theBottomBarReservesTheSeriesOnTheServer() {
        AppServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val changes = mutableListOf<Boolean>()
        val bar = ServiceManager.getService(IReservationDetailPageService::class.java)
            .createBottomView(container, "s9", "Soon Show", "", false) { changes += it }
        // The button is the container's first child.
        val button = container.getChildAt(0) as TextView

        button.performClick()
        val deadline = System.currentTimeMillis() + 5000
        // The loop sleeps to let the server call run and idles the main looper so a result posted
        // back to the main thread is delivered. It gives up after five seconds, and the assertion
        // below then fails.
        while (changes.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf(true), changes)
        assertTrue(bar.isReserved())
        assertEquals("Reminder set", button.text.toString())
        // The server's unpublished subscription list must now hold s9 alone.
        assertEquals(listOf("s9"), ReservationRpc.api().fetchSubscriptions(SubscriptionPublicationStatus.Unpublished).blockingFirst())
    }
}
