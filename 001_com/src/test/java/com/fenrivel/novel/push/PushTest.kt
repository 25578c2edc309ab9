/*
 * Checks that push starts from a delayed startup task, and that an incoming message with a
 * notification style is shown with the app's custom layouts. The message's extra field holds the
 * style as a JSON string. Its image_url points to a local PNG, so the picture style has a cover to
 * load. Clicking the not-interested button cancels the notification by tag and id and records a
 * click carrying the message id.
 */
package com.fenrivel.novel.push

import android.app.NotificationManager
import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import com.bytedance.push.PushMsgHandler
import com.bytedance.push.PushSupporter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import startup.PushManager
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun theDelayTaskStartsPushAndAPushedMessageShowsInTheAppsStyleUntilNotInterest() {
        val app = RuntimeEnvironment.getApplication()
        // Advancing the main looper six seconds lets the delayed task that starts push run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(PushManager.isStarted)

        val cover = File(app.cacheDir, "cover.png")
        // Writes a 60×80 PNG to the cache directory to serve as the message's picture.
        cover.outputStream().use { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val style = JSONObject().put("enable", true).put("picture_style", true)
            .put("confirm_btn", JSONObject().put("show", true).put("bg_color", "#FF3355").put("radius", 4))
            .put("not_interest_btn", JSONObject().put("show", true))
        val message = JSONObject().put("id", 42).put("title", "New episode").put("text", "Episode 12 is out")
            .put("image_url", cover.toURI().toString())
            .put("extra", JSONObject().put("chapter_tag", "new").put("notification_style", style).toString())
        assertTrue(PushSupporter.get().onMessage(message.toString()))

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is posted under the handler's tag and the message id 42.
        val notification = manager.getNotification(PushSupporter.NOTIFY_TAG, 42)
        assertNotNull(notification)
        assertEquals(R.layout.layout_notification_custom, notification.bigContentView.layoutId)
        assertEquals(R.layout.layout_notification_small_image, notification.contentView.layoutId)

        // "Not interest" on the expanded view cancels the notification and reports the click.
        val view = notification.bigContentView.apply(app, FrameLayout(app))
        assertEquals("Watch Now", view.findViewById<android.widget.TextView>(R.id.tv_watch_now)!!.text.toString())
        assertEquals("Not interested", view.findViewById<android.widget.TextView>(R.id.tv_cancel)!!.text.toString())
        view.findViewById<android.view.View>(R.id.layout_cancel)!!.performClick()
        // Idles the main looper so that work posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.getNotification(PushSupporter.NOTIFY_TAG, 42))
        assertEquals(42L, PushMsgHandler.clicks.last().getLong("id"))
    }
}
