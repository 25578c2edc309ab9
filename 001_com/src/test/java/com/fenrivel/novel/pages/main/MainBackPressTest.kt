/*
 * Checks the main screen's back press under the drama_exit_v480 experiment. From the Me tab, a
 * first press shows a toast and moves to the drama tab instead of finishing, and a second press
 * finishes the activity. The experiment is served once before the class, and the test waits for
 * its values to arrive before building the activity.
 */
package com.fenrivel.novel.pages.main

import android.view.ViewGroup
import android.widget.TextView
import com.fenrivel.novel.pages.mine.DramaMineFragmentV2
import com.fenrivel.novel.ssconfig.settings.v480.DramaExitV480Model
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import e.books.reading.apps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.AppServer
import server.ConfigEndpoints

@RunWith(RobolectricTestRunner::class)
class MainBackPressTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun experiment() {
            // The back press's experiment group: ask again, and go to the drama tab first (3).
            AppServer.start()
            ConfigEndpoints.putExperiment("drama_exit_v480", "{\"type\":3}")
        }
    }

    @Test
    fun aBackPressOnAnotherTabGoesToTheDramaTabAndAsksAgainThenTheSecondExits() {
        // Polls until the model reports a switch to the drama tab, so the activity is built with
        // the served type rather than without it.
        waitFor("the experiment values") { DramaExitV480Model.isSwitchToDramaTab(true) }
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val bar = main.getBottomTabView() as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) as TextView }
            .first { it.text == main.getString(R.string.main_tab_mine) }.performClick()
        // The Me tab (id 4) shows the Me page.
        assertEquals(4, main.getCurrentTabIndex())
        assertTrue(main.supportFragmentManager.fragments.any { it is DramaMineFragmentV2 && it.isVisible })

        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(main.getString(R.string.logout_back_button_tips), ShadowToast.getTextOfLatestToast())
        // 5 is the drama tab's id, so the first press switched tabs rather than leaving.
        assertEquals(5, main.getCurrentTabIndex())
        assertEquals("drama", main.getCurTabName())

        main.onBackPressed()
        // The second press, now on the drama tab, finishes the activity.
        assertTrue(main.isFinishing)
    }
}
