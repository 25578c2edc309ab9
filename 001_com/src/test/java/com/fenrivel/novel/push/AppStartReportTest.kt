/*
 * Tests how the app-start report turns incoming share links and install parameters into in-app
 * book or series URLs. A share link carries the book id masked with a fixed XOR value. Parsing
 * recovers the plain id, marks a shared book as shown and logs a deeplink_launch event. A link or
 * parameter set without the id yields null.
 */
package com.fenrivel.novel.push

import android.net.Uri
import appservice.UrlBuilder
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.share.api.IShareManager
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartReportTest {
    private val report = ServiceManager.getService(IAppStartReport::class.java)

    @Test
    fun aSharedBookLinkOpensTheDecodedBookAndMarksTheShare() {
        // The id in the link is 12345 XOR-ed with the fixed mask, so the asserted "12345" appears
        // only if the parser undoes the mask.
        val link = Uri.parse("https://www.novel-app.example/x/share?share_from=whatsapp&share_scene=bookdetail" +
            "&fizzo_share_bid=" + (12345L xor 0xf0fff0ff0fff0ffL))
        assertTrue(report.isAppLink(link))
        assertFalse(IShareManager.getInstance().hasShowShareBook())

        assertEquals(UrlBuilder.buildBookUrl("12345", platform = "whatsapp"), report.parseShareUriWhenStart(link, false).toString())
        assertTrue(IShareManager.getInstance().hasShowShareBook())
        val event = AppLog.getEvents().last { it.name == "deeplink_launch" }.params
        assertEquals("12345", event.getString("book_id"))
        assertEquals("direct_launch", event.getString("launch_type"))

        // Without fizzo_share_bid there is no book to open, so the result is null.
        assertNull(report.parseShareUriWhenStart(Uri.parse("https://www.novel-app.example/x/share?share_scene=bookdetail"), false))
    }

    @Test
    fun installParametersOpenTheSharedSeries() {
        val params = mapOf("share_from" to "tiktok", "share_scene" to "series", "series_id" to "77", "video_id" to null,
            "play_type" to "2", "module_name" to "feed", "tab_name" to "home")
        assertEquals(UrlBuilder.buildSeriesUrl("77", null, "2", "feed", "home"), report.parseShareUriWhenInstall(params).toString())
        // Without series_id the install parameters yield null.
        assertNull(report.parseShareUriWhenInstall(mapOf("share_from" to "tiktok", "share_scene" to "series")))
    }
}
