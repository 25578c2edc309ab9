/*
 * Checks the offer wall's open and cancel callbacks across its set-up states, appending each
 * callback to events. Three opens are made: before any init, after an init with no config, and
 * after an init with an app key. Only the second open is expected to report failure, and only the
 * third to open. The open session is then cancelled twice, and a single canceled callback is
 * expected.
 */
package com.fenrivel.novel.advert

import android.os.Looper
import com.bytedance.news.common.service.manager.ext.impl
import com.fenrivel.novel.advert.ugad.api.offerwall.UgOfferWallAd
import com.fenrivel.novel.pages.main.MainFragmentActivity
import offerwallapi.OfferWallCallback
import offerwallapi.OfferWallInitConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UgOfferWallTest {
    private val events = mutableListOf<String>()
    private val callback = object : OfferWallCallback {
        override fun onOpened(sessionId: String, placement: String) { events += "opened $sessionId $placement" }
        override fun onFailed(sessionId: String, code: Int, message: String) { events += "failed $sessionId" }
        override fun onCanceled(sessionId: String) { events += "canceled $sessionId" }
    }

    @Test
    fun theOfferWallOpensOnlyOnceSetUpAndAnOpenSessionCanBeCancelled() {
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val offerWall = impl<UgOfferWallAd>()!!
        // Before init the open is dropped; an init without an app key cannot open.
        offerWall.openOfferWall(activity, callback, "s0", "task_page")
        offerWall.init(activity, null)
        offerWall.openOfferWall(activity, callback, "s1", "task_page")
        offerWall.init(activity, OfferWallInitConfig("app-key", "u1"))
        offerWall.openOfferWall(activity, callback, "s2", "task_page")
        offerWall.cancelRequest("s2")
        // Cancelling the same session a second time is expected to add no further event.
        offerWall.cancelRequest("s2")
        // The callbacks are delivered only once the main looper runs, so it is drained before the
        // comparison.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failed s1", "opened s2 task_page", "canceled s2"), events)
    }
}
