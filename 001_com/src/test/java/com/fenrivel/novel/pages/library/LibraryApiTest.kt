/*
 * Calls the library API service directly for three separate jobs: parsing a book-mall tab into
 * items, caching a category page's index per tag cell, and reporting the referral dialog's
 * dismissal. Only the dialog part needs an activity. Each part builds its own inputs, so the parts
 * do not rely on one another's results.
 */
package com.fenrivel.novel.pages.library

import android.app.Activity
import cellargs.CellArgs
import cellargs.CellSourceType
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.hybrid.bridge.params.RequestParams
import com.fenrivel.novel.pages.talvetix.model.cellmodel.TagListCellModel
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.BookTabInfo
import com.fenrivel.novel.rpc.model.CellViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryApiTest {
    /**
     * Builds a cell with the given id. With no book ids, takeIf leaves its books null rather than
     * an empty list, and the parse drops such cells.
     */
    private fun cell(id: String, vararg bookIds: String) = CellViewData().apply {
        this.id = id
        books = bookIds.map { b -> ApiBookInfo().apply { this.id = b } }.takeIf { it.isNotEmpty() }
    }

    @Test
    fun bookMallCellsParseCategoryPagesCacheAndTheReferralDialogCallsBack() {
        val library = ServiceManager.getService(ILibraryApiService::class.java)!!

        // A tab's cells become items, less a cell without books; the channel key goes along as the log id.
        val tab = BookTabInfo().apply { cells = listOf(cell("c1", "b1", "b2"), cell("c2"), cell("c3", "b3")) }
        val items = library.parseTalveTixData(tab, "ch", CellArgs(CellSourceType.TALVETIX))
        // c2 has no books, so two of the three cells survive, in input order.
        assertEquals(listOf("c1", "c3"), items.map { it.id })
        // Every item takes the channel key passed to the parse as its log id.
        assertEquals("ch", items[0].logId)
        assertEquals(listOf("b1", "b2"), library.parseBookData(items[0].books, items[0]).map { it.getId() })

        // A category page's answer keeps its index for the tag cell until that cell's data is cleared.
        val tagCell = TagListCellModel("c1")
        // The index is read back from the request's params, keyed by the cell_id value, so "c1"
        // maps to "2" until that cell is cleared.
        library.cacheCategoryNetResponse(RequestParams("/category", mapOf("cell_id" to "c1", "index" to "2")), "{}")
        assertEquals("2", library.getCategoryCurrentIndex(tagCell))
        library.clearCategoryMoreData(tagCell)
        assertNull(library.getCategoryCurrentIndex(tagCell))

        // The referral dialog tells its dismiss handler.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var dismissed = 0
        val dialog = library.createReferralRecommendDialog(activity, "task", "Invite", true, false, null, { dismissed++ }, null)
        dialog.show()
        dialog.dismiss()
        // Dialog dismiss listeners run through the main looper's message queue, so the looper is
        // idled before the count is checked.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, dismissed)
    }
}
