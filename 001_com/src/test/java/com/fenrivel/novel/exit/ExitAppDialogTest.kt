/*
 * Checks the exit-app recommendation dialog kept by ExitAppDialogHelper. Two books are fed in as
 * the recommendation list and one is marked as opened. Leaving the app twice must show a single
 * dialog, for the other book.
 */
package com.fenrivel.novel.exit

import android.app.Activity
import backflow.BackFlowItem
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.exit.dialog.ExitAppDialogHelper
import com.fenrivel.novel.exit.dialog.api.IExitAppDialogHelper
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.user.AccountTestSupport
import exitdialog.ExitAppDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ExitAppDialogTest {
    /**
     * Wraps a book with the given id, and a name built from it, in a BackFlowItem as the
     * recommendation list takes.
     */
    private fun book(id: String) = BackFlowItem(ApiBookInfo().apply { this.id = id; bookName = "Book $id" })

    @Test
    fun leavingTheAppRecommendsAnUnseenBookOncePerRun() {
        // Book progress is another area's: none kept.
        val helper = ServiceManager.getService(IExitAppDialogHelper::class.java) as ExitAppDialogHelper
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        helper.onExitAppRecommendFetch(listOf(book("b1"), book("b2")), "Picked for you")
        // Entering b1's detail page marks it as seen, so it drops out of the choice.
        helper.onBookEnterDetail("b1")

        helper.onAppExit(activity)
        val dialog = ShadowDialog.getLatestDialog() as ExitAppDialog
        // b2 is the only book not marked as seen.
        assertEquals("b2", dialog.item.bookId)
        helper.onAppExit(activity)
        // The second exit shows nothing new: the latest dialog is still the first one, and only
        // one dialog was ever shown.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
