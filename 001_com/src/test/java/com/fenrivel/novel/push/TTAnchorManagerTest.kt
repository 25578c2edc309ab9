/*
 * Tests the anchor manager. Only a link whose anchor_key matches the expected value is parsed into
 * a target, and that parse sets the anchor flag. Showing the anchor over the main screen leaves
 * its layout unattached and logs no show event.
 */
package com.fenrivel.novel.push

import android.net.Uri
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TTAnchorManagerTest {
    @Test
    fun anAnchorLinkOpensTheBookAndTheAppsOpaquePagesShowNoOverlay() {
        val anchor = ServiceManager.getService(ITTAnchorManager::class.java)!!
        // A different anchor_key yields null and leaves the flag clear.
        assertNull(anchor.parseTTAnchorUri(Uri.parse("fizzo://open?anchor_key=other&book_id=9")))
        assertFalse(anchor.hasAnchorFromTT())
        val target = anchor.parseTTAnchorUri(Uri.parse("fizzo://open?anchor_key=ug_pick_fizzo_anchor&book_id=9"))!!
        assertEquals("9", target.getQueryParameter("book_id"))
        assertTrue(anchor.hasAnchorFromTT())

        // The overlay floats only over a page with a transparent background; none of the app's pages has one.
        val page = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        anchor.showTTAnchor(page)
        assertNull((anchor as TTAnchorManager).ttAnchorLayout!!.parent)
        assertFalse(AppLog.getEvents().any { it.name == "show_return_tt" })
    }
}
