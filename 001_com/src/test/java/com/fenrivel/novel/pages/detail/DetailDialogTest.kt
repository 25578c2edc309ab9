/*
 * Checks the detail dialog service. A created dialog asks its page factory for the given position
 * and adds the returned view when shown. A comic catalog item shows the book name and reports its
 * book id and position when clicked.
 */
package com.fenrivel.novel.pages.detail

import DialogModels.DialogParams
import android.view.View
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.detail.dialog.api.ComicCatalogItem
import com.fenrivel.novel.pages.detail.dialog.api.IDetailCommonDialogService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.ApiBookInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailDialogTest {
    @Test
    fun theDetailDialogShowsItsPageAndACatalogEntryTellsItsListener() {
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val service = ServiceManager.getService(IDetailCommonDialogService::class.java)!!

        var asked = -1
        val page = View(main)
        // The factory records the position and returns the prepared view, so the checks below can
        // confirm it was called with 3 and that its result was attached.
        val dialog = service.createDetailCommonDialog(main, DialogParams("Chapters", 3)) { _, position -> asked = position; page }
        dialog.show()
        assertTrue(dialog.isShowing())
        assertEquals(3, asked)
        // A non-null parent means the dialog put the returned view into its layout.
        assertTrue(page.parent != null)

        val chosen = mutableListOf<ComicCatalogItem>()
        val item = service.createAbsComicCatalogItem(main, "c1", ApiBookInfo().apply { bookName = "Comic one" }, 2) { chosen += it }
        // The item must be a TextView; otherwise the cast fails the test.
        assertEquals("Comic one", (item as TextView).text.toString())
        item.performClick()
        assertEquals(listOf("c1" to 2), chosen.map { it.bookId to it.position })
    }
}
