package praisedialog

import android.os.Looper
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class PraiseDialogTest {
    @Test
    fun theMainScreenAsksTheServerForTheFiveStarPopupAndShowsIt() {
        AppServer.start()
        // The main screen's resume runs PraiseDialogInitializer: the server's can_show_app_popup lets it show.
        Robolectric.buildActivity(MainFragmentActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (PraiseDialogManager.getInstance().dialog == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val dialog = PraiseDialogManager.getInstance().dialog!!
        assertTrue(dialog.isShowing)
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(AppLog.getEvents().any { it.name == "praise_dialog_show" })
    }
}
