/*
 * Checks the book dislike service end to end against the local test server. The reasons are loaded
 * first; then a pick in the dialog records the dislike, tells the listeners and uploads the
 * reason. The order matters here. The server and its two reasons must be in place before
 * initDislikeReason fetches them. The dialog callback calls both bookDislikeAction and
 * notifyBookDislike, and that pair is what the bridge, listener and server checks depend on.
 */
package com.fenrivel.novel.pages.dislike

import backflow.BackFlowItem
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.bizbase.bridget.IMainBridget
import com.fenrivel.novel.home.api.IBookDislikeService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import dislike.BookDislikeListener
import dislike.DislikeDialogConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.AppServer
import server.DislikeEndpoints

@RunWith(RobolectricTestRunner::class)
class BookDislikeTest {
    @Test
    fun aBookDislikedWithAReasonIsKeptSentAndToldToListenersUntilCleared() {
        AppServer.start()
        DislikeEndpoints.putReason("1", "Not interested")
        DislikeEndpoints.putReason("2", "Read it already")
        val dislike = ServiceManager.getService(IBookDislikeService::class.java)!!
        dislike.initDislikeReason()
        // Two reasons were served, so a size of 2 shows that the fetch has finished before the
        // dialog is built from them.
        waitFor("reasons") { dislike.getDislikeReasonConfig().size == 2 }

        val told = mutableListOf<String>()
        dislike.addBookDislikeListener(BookDislikeListener { bookId, reason -> told += "$bookId:${reason?.id}" })
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val book = BackFlowItem(ApiBookInfo().apply { id = "b1"; bookName = "First" })
        var shown = 0
        dislike.showDislikeDialog(main.getBottomTabView()!!, book, DislikeDialogConfig(onShow = { shown++ })) { reason ->
            dislike.bookDislikeAction("b1", reason, "drama", "cell", 0, false)
            dislike.notifyBookDislike("b1", reason, 0, "cell", false, "drama", null, 0, false)
        }
        assertEquals(1, shown)
        // Item 1 is the second reason served, id "2". That is why the listener records "b1:2" and
        // the server stores "2" for b1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)

        // The pages ask through the main bridge, as the program does.
        val bridge = ServiceManager.getService(IMainBridget::class.java)!!
        assertTrue(bridge.isBookDisliked("b1"))
        assertFalse(bridge.isBookDisliked("b2"))
        assertEquals(listOf("b1:2"), told)
        waitFor("dislike sent") { DislikeEndpoints.reasonFor("b1") == "2" }

        // A local dislike stays on the device; clearing forgets both.
        dislike.bookDislikeAction("b2", null, null, null, null, true)
        // The final true marks b2 as kept only on the device, yet the list still holds both ids,
        // b1 first, in the order they were disliked.
        assertEquals(listOf("b1", "b2"), dislike.getDislikeBookList())
        // clearDislikeBook(true) empties the whole list, so the sent and the local dislikes both
        // go.
        dislike.clearDislikeBook(true)
        assertEquals(emptyList<String>(), dislike.getDislikeBookList())
    }
}
