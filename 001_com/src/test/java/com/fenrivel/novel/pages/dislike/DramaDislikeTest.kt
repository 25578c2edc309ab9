package com.fenrivel.novel.pages.dislike

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backflow.BackFlowItem
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.home.api.IBookDislikeService
import com.fenrivel.novel.home.api.IDramaDislikeService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import dislike.SingleFeedDislikeParams
import org.junit.Assert.assertEquals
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
class DramaDislikeTest {
    @Test
    fun aFeedCardsDislikeFromItsDialogOrPanelReachesTheServerAndTheDislikedBooks() {
        AppServer.start()
        DislikeEndpoints.putReason("1", "Not for me")
        val drama = ServiceManager.getService(IDramaDislikeService::class.java)!!
        val books = ServiceManager.getService(IBookDislikeService::class.java)!!
        drama.initDislikeUtils()
        waitFor("reasons") { books.getDislikeReasonConfig().size == 1 }
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val card = main.getBottomTabView()!!

        // A card in a list: the reason picked in the dialog goes up with the book, and the card is taken out.
        var removed = 0
        val depend = drama.buildDislikeDepend(card, card, "drama", BackFlowItem(ApiBookInfo().apply { id = "b1" }),
            null, RecyclerView(main), null) { removed++ }
        drama.showDislikeDialog(depend)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        assertEquals(1, removed)
        waitFor("card dislike sent") { DislikeEndpoints.reasonFor("b1") == "1" }

        // A single-feed card: its panel sends the dislike and keeps the book once the server took it.
        var done = 0
        val panel = drama.createSingleFeedDislikePanel(main, main, SingleFeedDislikeParams("b7", "drama"), {}, { done++ }, null)!!
        (panel.getChildAt(0) as TextView).performClick()
        waitFor("panel dislike") { done == 1 }
        assertTrue(books.isBookDisliked("b7"))
        assertEquals("", DislikeEndpoints.reasonFor("b7"))

        // A card that may not be disliked fails without asking the server.
        val failures = mutableListOf<Throwable>()
        drama.sendSingleFeedDislikeAction("b8", "drama", false, {}) { failures += it }
        assertEquals(1, failures.size)
    }
}
