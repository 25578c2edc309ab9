/*
 * Opens the main activity against the local server and waits until the praise dialog manager holds
 * a showing dialog. It then clicks the positive button and checks that the rate click was logged
 * and the thanks toast was shown.
 */
package praisedialog

import android.content.DialogInterface
import android.os.Looper
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class PraiseDialogTest {
    @Test
    fun theServerLetsTheFiveStarPopupShowAndRateItThanksTheUser() {
        AppServer.start()
        // The main screen's resume runs PraiseDialogInitializer: the server's can_show_app_popup lets it show.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        // Each pass idles the main looper to run posted tasks, then sleeps 20 ms; it stops when a
        // dialog exists or 10 seconds pass, and the !! below fails if none came.
        while (PraiseDialogManager.getInstance().dialog == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val dialog = PraiseDialogManager.getInstance().dialog!!
        assertTrue(dialog.isShowing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idled so that any work the click posted to the main looper has run before the event and
        // toast are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppLog.getEvents().any { it.name == "praise_dialog_click" && it.params.optString("action") == "rate" })
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast())
    }
}
