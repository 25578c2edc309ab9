/*
 * Drives the main screen's tab bar through IMainFragmentService on a Robolectric activity, while
 * the test server supplies a back-flow popup cell. A click on the Stories tab moves from the drama
 * tab and starts the book mall. The test then checks the tab listener, the stored update-check
 * time, the back-flow dialog's text and the AppLog events that showing the mall emits. The popup
 * cell is put on the server before the activity is built, so the offer is there when the mall
 * asks.
 */
package com.fenrivel.novel.pages.frame

import android.os.Looper
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.IMainFragmentService
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pop.IPopTaskManager
import com.ss.android.common.applog.AppLog
import dialog.BackFlowDialog
import e.books.reading.apps.R
import hometab.TabChangeListener
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer
import server.RecommendEndpoints

@RunWith(RobolectricTestRunner::class)
class MainFrameTest {
    /**
     * Polls up to 100 times, 50 ms apart, which is about five seconds. Each round drains the main
     * looper so that posted UI work can run, then returns the first shown BackFlowDialog. If none
     * appears in time, the test fails.
     */
    private fun waitForDialog(): android.app.Dialog {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getShownDialogs().firstOrNull { it is BackFlowDialog }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no back-flow dialog")
    }

    @Test
    fun tabIconsListenersAndTheBookMallStart() {
        AppServer.start()
        RecommendEndpoints.putCell("backflow_popup", "bf", "Welcome back", listOf(arrayOf("b7", "Book seven")))
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val service = ServiceManager.getService(IMainFragmentService::class.java)!!

        // The icon lookups take the selected flag and, for home tabs, a tab id: id 2 gets the task
        // tab's selected drawable, while id 0 gets -1.
        assertEquals(R.drawable.f3, service.getMineIcon(true))
        assertEquals(R.drawable.nd, service.getLibraryIcon(true))
        assertEquals(R.drawable.ic_tab_task_selected, service.getHomeTabIcon(2, true))
        assertEquals(-1, service.getHomeTabIcon(0, true))
        assertEquals("drama", service.getHomeCurTabName(main))

        val changes = mutableListOf<Pair<Int, Int>>()
        service.registerTabChangeListener(object : TabChangeListener {
            override fun onTabChange(lastIndex: Int, currentIndex: Int) { changes += lastIndex to currentIndex }
        })
        // A click on the Stories tab (the book mall, id 1) shows its page, which starts the book mall: the update
        // check, then its pop tasks, or the day's back-flow offer from the server.
        val bar = main.getBottomTabView() as android.view.ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text == main.getString(R.string.main_tab_stories) }.performClick()
        // Each pair is (last id, current id): 5 is the drama tab the screen opens on, and 1 is the
        // book mall.
        assertEquals(listOf(5 to 1), changes)
        assertTrue(service.isInTalveTixTab(main))
        assertEquals(1, service.currentTab(main))
        // A stored time above zero shows that the book mall ran its update check during the
        // switch.
        assertTrue(app.network.response.KeyValueStore.getInstance().getLong("last_check_update_time", 0L) > 0L)
        // Not a new-process launch, so no pop tasks: the back-flow offer comes once a day while the mall shows.
        assertFalse(IPopTaskManager.getInstance().isInNewProcess())
        // Outside a new process no pop tasks run, so any BackFlowDialog shown here comes from the
        // day's back-flow offer.
        val dialog = waitForDialog()
        // Walks the dialog's whole view tree depth first and collects every TextView's text, so
        // the book title is found wherever the layout places it.
        val texts = (dialog.window!!.decorView as android.view.ViewGroup).let { root ->
            val found = mutableListOf<String>()
            fun walk(v: android.view.View) {
                if (v is TextView) found += v.text.toString()
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            found
        }
        assertTrue(texts.contains("Book seven"))
        // The latest popup_show event carries the id of the book the dialog showed.
        assertEquals("b7", AppLog.getEvents().last { it.name == "popup_show" }.params.getString("book_id"))

        // The mall on show reports enter_tab with the page's name and how it was entered.
        val enter = AppLog.getEvents().last { it.name == "enter_tab" }.params
        // The tab name is the page's name, "stories", not the tab's numeric id of 1.
        assertEquals("stories", enter.getString("tab_name"))
        assertEquals("click_page_category", enter.getString("enter_type"))
    }
}
