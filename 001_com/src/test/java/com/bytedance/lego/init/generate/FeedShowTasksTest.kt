/*
 * Walks a first start from the splash, through the age and gender dialogs, to the main screen. It
 * checks that the feed-show tasks install the TransactionTooLargeMonitor hook, reset
 * SafeModeStore's crash count with a FIX_SUCCESS tag, and leave the ad SDK's init looper unset. A
 * second pre-draw on the main window, after the crash count is set again, must leave that count
 * alone, so the tasks run only once.
 */
package com.bytedance.lego.init.generate

import org.robolectric.shadows.ShadowDialog
import com.fenrivel.novel.rpc.model.AgeRange
import app.collect.DramaGenderCollectDialog
import app.collect.AgeRangeDialog
import android.os.Looper
import androidx.fragment.app.TransactionTooLargeMonitor
import com.bytedance.common.utility.concurrent.TTExecutors
import com.fenrivel.novel.advert.adadkapi.HubAdSdkAdaptionDelegator
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.pages.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import safemodecore.SafeModeStore
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class FeedShowTasksTest {

    @Test
    fun mainScreenFirstDrawRunsTheFeedShowTasksOnce() {
        // A nonzero crash count before launch makes its later reset to 0 visible.
        SafeModeStore.setLastCrashNum(2)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The hook is not yet in place while only the splash has been shown.
        assertFalse(TransactionTooLargeMonitor.isHooked())

        // A first start: the age gate and the gender on the splash, then the main screen.
        (ShadowDialog.getLatestDialog() as AgeRangeDialog).rangeButtons.getValue(AgeRange.Between_25_29).performClick()
        (ShadowDialog.getLatestDialog() as DramaGenderCollectDialog).requireViewById<android.view.View>(e.books.reading.apps.R.id.gender_collect_skip).performClick()
        // Choosing an age range and skipping the gender dialog let the splash start the main
        // screen, and the intent it started is reused to build that activity.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainFragmentActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainFragmentActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(TransactionTooLargeMonitor.isHooked())
        // The reset is done on the executor, so the test polls for the tag before it checks the
        // count.
        awaitWork { SafeModeStore.getLastTag() == "FIX_SUCCESS" }
        assertEquals(0, SafeModeStore.getLastCrashNum())
        assertEquals("FIX_SUCCESS", SafeModeStore.getLastTag())
        // A first launch is outside the launch experiment: the ad SDK start is not postponed to the feed.
        assertNull(HubAdSdkAdaptionDelegator.initLooper)

        // Setting the count to 3 and firing another pre-draw checks that the tasks do not run
        // again: the count must stay at 3 once the executor has drained.
        SafeModeStore.setLastCrashNum(3)
        main.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        shadowOf(Looper.getMainLooper()).idle()
        awaitWork { executorIdle() }
        assertEquals(3, SafeModeStore.getLastCrashNum())
    }

    /**
     * Idle means no thread is running a task and nothing is queued. The cast expects the normal
     * executor to be a ThreadPoolExecutor.
     */
    private fun executorIdle(): Boolean =
        (TTExecutors.getNormalExecutor() as ThreadPoolExecutor).let { it.activeCount == 0 && it.queue.isEmpty() }

    /** Waits (5 s at most) for the work of the tasks that run on the app's executor. */
    private fun awaitWork(done: () -> Boolean) {
        // Polls every 10 ms and returns on success or after 5 s of real time; it does not fail on
        // timeout.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
    }
}
