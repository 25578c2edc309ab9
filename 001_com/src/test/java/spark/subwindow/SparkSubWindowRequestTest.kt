/*
 * Checks that two sub-window requests shown on one activity queue in that activity's window
 * holder. The first becomes current and the second waits behind it. A load failure of the first
 * dismisses it, reports the failure and makes the second current. Fading out the second leaves no
 * entry under the request's tag.
 */
package spark.subwindow

import android.app.Activity
import app.subwindow.SubWindowManager
import com.bytedance.lynx.hybrid.base.HybridKitError
import com.bytedance.lynx.hybrid.base.IKitView
import com.ss.android.common.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SparkSubWindowRequestTest {

    @Test
    fun requestsQueueInTheActivitysWindowHolder() {
        // QueueSubWinInitializer attached the window queues at the start.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = SubWindowManager.getInstance().getWindowHolder(activity)!!
        val calls = mutableListOf<String>()
        val first = SparkSubWindowRequest(activity, "sslocal://popup?page_name=a&is_auto=1", null) { calls += "dismiss1" }
        val second = SparkSubWindowRequest(activity, "sslocal://popup?page_name=b", null) { calls += "dismiss2" }

        // Show order matters: the first request shown becomes current, and the second only joins
        // the queue behind it.
        first.show()
        second.show()
        assertTrue(holder.containOrIsShowing(second))
        assertEquals(first, holder.current())

        first.onLoadFailed(object : IKitView {}, "https://page.example/a/b?x=1", HybridKitError(404, "not found"))
        // A second failure of the same request, this time without an error; the list of calls
        // below shows that the dismiss callback still ran only once.
        first.onLoadFailed(object : IKitView {}, "https://page.example/a/b")
        assertEquals(second, holder.current())
        assertEquals(listOf("dismiss1"), calls)
        // The checks below read the last report_url_show_fail event, so they hold only if that
        // event is the first failure's.
        val event = AppLog.getEvents().last { it.name == "report_url_show_fail" }.params
        assertEquals("/a/b", event.getString("url"))
        assertEquals(404, event.getInt("err_no"))
        // is_auto comes from is_auto=1 in the first request's schema.
        assertEquals(1, event.getInt("is_auto"))

        second.fadeOut()
        // The holder is checked by the tag string, not by the request object.
        assertFalse(holder.contains("SparkSubWindowRqst"))
    }
}
