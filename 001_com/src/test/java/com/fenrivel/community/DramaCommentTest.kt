/*
 * Exercises the drama comment feature against a local AppServer started once for the class, with
 * one series marked disabled. The test runs from init through the series checks, then publishes a
 * comment and a reply through PublishDialog, and finally reads the count and the list dialog. Each
 * step that waits on a network result uses AccountTestSupport.waitFor. Later steps rely on the
 * data that earlier ones put on the server.
 */
package com.fenrivel.community

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fenrivel.novel.user.AccountTestSupport
import commentapi.CommentItem
import commentcore.CommentLaunchArgs
import commentcore.ReplyLaunchArgs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import publishdialog.PublishDialog
import server.AppServer
import server.CommentEndpoints

@RunWith(RobolectricTestRunner::class)
class DramaCommentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
            // closed-series is the series later expected to report false.
            CommentEndpoints.disableSeries("closed-series")
        }
    }

    private fun waitFor(condition: () -> Boolean) = AccountTestSupport.waitFor("the condition", condition)

    /**
     * publish fills the dialog's edit text, clicks send, and blocks until the dialog is no longer
     * showing.
     */
    private fun publish(dialog: Dialog, text: String) {
        dialog.show()
        (dialog as PublishDialog).editText.setText(text)
        dialog.sendButton.performClick()
        waitFor { !dialog.isShowing }
    }

    @Test
    fun aCommentAndItsReplyArePublishedCountedAndListed() {
        val comment = IDramaComment.IMPL!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val published = mutableListOf<String>()
        var ready = false
        // init's third argument reports readiness and the fourth receives each published comment;
        // ready is already true when init returns.
        comment.init(null, null, { ready = it }, { _, c -> published += c.text })
        assertTrue(ready)
        var open: Boolean? = null
        var closed: Boolean? = null
        comment.isSeriesEnable("open-series") { open = it }
        comment.isSeriesEnable("closed-series") { closed = it }
        waitFor { open != null && closed != null }
        // Comparing pairs checks both answers at once: open-series is enabled and closed-series is
        // not.
        assertEquals(true to false, open to closed)

        // A new comment goes to the server, and the caller hears that it was published.
        val results = mutableListOf<Boolean>()
        publish(comment.createDramaPublishDialog(activity, CommentLaunchArgs("video-1"), false) { results += it }, "Great episode")
        assertEquals(listOf(true), results)
        // A reply to it, with publish on, reaches the host's callback too.
        val first = CommentItem("1", null, null, null, "Great episode")
        publish(comment.createDramaCommentReplyPublishDialog(activity, ReplyLaunchArgs("video-1", "1", "click", comment = first), false, true, null), "Agreed")
        // Both texts reached the fourth init callback, the comment first and the reply second.
        assertEquals(listOf("Great episode", "Agreed"), published)

        // The count comes from the server; the list dialog shows both.
        var count = -1
        comment.getCommentCount("video-1", "series-1") { count = it.count }
        waitFor { count >= 0 }
        // The server counts the comment and its reply.
        assertEquals(2, count)
        val list = comment.createDramaCommentDialog(activity, CommentLaunchArgs("video-1"), true, null)
        list.show()
        // The list dialog's content is a ScrollView whose LinearLayout holds the rows.
        val rows = ((list.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ScrollView).getChildAt(0) as LinearLayout)
        // The wait ends once three rows are present, and the last row holds the reply's text.
        waitFor { rows.childCount == 3 }
        assertEquals("Agreed", (rows.getChildAt(2) as TextView).text.toString())
        // A second count for the same video and series comes back with fromServer false.
        assertFalse(comment.getCommentCount("video-1", "series-1") { }.fromServer)
    }
}
