package app.obsavik

import android.content.Intent
import android.net.Uri
import com.fenrivel.novel.pages.splash.SplashActivity
import com.ss.android.common.applog.AppLog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchReasonTest {
    private fun reports() = AppLog.getEvents().filter { it.name == "launch_reason" }.map { it.params }

    @Test
    fun eachLaunchFromTheBackgroundIsReportedOnceWithItsReason() {
        // cold start: the app's start began the tracking; the first activity brings the app to the foreground
        Robolectric.buildActivity(SplashActivity::class.java).create().start().stop()
        val cold = reports().single()
        assertEquals("organic", cold.getString("launch_trigger"))
        assertEquals("icon", cold.getString("launch_scene"))
        assertEquals(1, cold.getInt("is_first_session"))
        assertEquals(1, cold.getInt("is_first_launch_after_installation"))

        // push: the push sets its fields while in the background; its held event follows launch_reason
        LaunchTracker.instance.onPushLaunch()
        LaunchTracker.instance.updateCampaign("spring")
        LaunchTracker.instance.updatePushId("p1")
        LaunchTracker.instance.savePendingEvent("push_click", JSONObject().put("rule", 7))
        Robolectric.buildActivity(SplashActivity::class.java).create().start().stop()
        val push = reports()[1]
        assertEquals("push", push.getString("launch_trigger"))
        assertEquals("spring", push.getString("launch_scene"))
        assertEquals("p1", push.getString("push_id"))
        assertEquals(0, push.getInt("is_first_session"))
        assertNotEquals(cold.getString("launch_session_id"), push.getString("launch_session_id"))
        // (the hot-launch launch_log that the home service reports may come after it)
        assertEquals("push_click", AppLog.getEvents().last { it.name != "launch_log" }.name)

        // link: an activity opened from a url; the push fields were cleared by the report before
        val url = "novel://open?media_source=none&pid=abc&share_from=x"
        val linked = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().start()
        val link = reports()[2]
        assertEquals("scheme", link.getString("launch_trigger"))
        assertEquals("abc", link.getString("launch_scene"))
        assertEquals("share_ug", link.getString("launch_url_type"))
        assertFalse(link.has("push_id"))
        assertEquals(3, reports().size)

        // a link without a path or query is a direct link
        linked.stop()
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("novel:open"))).create().start()
        assertEquals("link_direct", reports()[3].getString("launch_scene"))
        assertEquals("default", reports()[3].getString("launch_url_type"))
    }
}
