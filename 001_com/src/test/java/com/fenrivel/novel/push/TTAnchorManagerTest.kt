package com.fenrivel.novel.push

import android.net.Uri
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TTAnchorManagerTest {
    /** A page that lets the anchor float over it. */
    class AnchorPage : AbsActivity() {
        override fun isTransparentBackground() = true
    }

    @Test
    fun anAnchorLinkOpensTheBookAndTheOverlayLeadsBack() {
        val anchor = ServiceManager.getService(ITTAnchorManager::class.java)!!
        assertNull(anchor.parseTTAnchorUri(Uri.parse("fizzo://open?anchor_key=other&book_id=9")))
        assertFalse(anchor.hasAnchorFromTT())
        val target = anchor.parseTTAnchorUri(Uri.parse("fizzo://open?anchor_key=ug_pick_fizzo_anchor&book_id=9"))!!
        assertEquals("9", target.getQueryParameter("book_id"))
        assertTrue(anchor.hasAnchorFromTT())

        val page = Robolectric.buildActivity(AnchorPage::class.java).setup().get()
        anchor.showTTAnchor(page)
        val layout = (anchor as TTAnchorManager).ttAnchorLayout!!
        assertSame(page.findViewById<ViewGroup>(android.R.id.content), layout.parent)
        assertEquals("9", AppLog.getEvents().last { it.name == "show_return_tt" }.params.getString("book_id"))

        layout.anchorView.performClick()
        assertEquals("snssdk1180://", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
        assertNull(layout.parent)
        assertTrue(AppLog.getEvents().any { it.name == "click_return_tt" })
    }
}
