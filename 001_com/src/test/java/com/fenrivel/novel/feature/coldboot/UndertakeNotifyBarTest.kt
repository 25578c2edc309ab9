/*
 * Drives the undertake series notify bar on the main screen. The service gets the activity's
 * content view, the current tab, a one-book cell and the tabs where the bar may show. The test
 * switches tabs, reads the bar's text from the container's last child and taps the bar to close
 * it.
 */
package com.fenrivel.novel.feature.coldboot

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import cell.CellBook
import com.fenrivel.coldboot.api.IUndertakeSeriesNotifyService
import com.fenrivel.novel.feature.coldboot.model.UgBookCellModel
import com.fenrivel.novel.pages.main.MainFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UndertakeNotifyBarTest {
    @Test
    fun theBarWaitsForItsTabShowsTheSeriesAndClosesOnTap() {
        // windowFocusChanged(true) gives the window focus before the bar is set up.
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().windowFocusChanged(true).get()
        val container = main.findViewById<ViewGroup>(android.R.id.content) as ViewGroup
        val service = IUndertakeSeriesNotifyService.IMPL
        val cell = UgBookCellModel(listOf(CellBook("s1", "", "Night Train")), "Because you liked thrillers")

        // The main screen opens on tab 0; the bar may show on tab 1 only, so it waits for the switch.
        service.initialize(container, 0, cell, intArrayOf(1))
        assertFalse(service.isNotifyBarShowing())
        main.selectTab(1)
        assertTrue(service.isNotifyBarShowing())
        // The bar is expected as the last child added to the content container.
        val bar = container.getChildAt(container.childCount - 1) as LinearLayout
        // The book title and the reason are joined with a newline in the first child's text.
        assertEquals("Night Train\nBecause you liked thrillers", (bar.getChildAt(0) as TextView).text.toString())

        // A tap closes it for good.
        bar.getChildAt(0).performClick()
        assertFalse(service.isNotifyBarShowing())
        // hasShown stays true after the close.
        assertTrue(service.hasShown())
        // Leaving tab 1 and coming back must not bring the bar back.
        main.selectTab(0)
        main.selectTab(1)
        assertFalse(service.isNotifyBarShowing())
    }
}
