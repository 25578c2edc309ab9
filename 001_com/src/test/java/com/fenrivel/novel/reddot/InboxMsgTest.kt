/*
 * Tests the inbox message manager against the in-process server, which is started once for the
 * class. Another user's reply to the current user's comment is counted after init. The count
 * appears on the inbox tab of a tab layout, and switching to that tab clears it. Answering from
 * the inbox opens the publish dialog, and sending its text publishes a reply to the user's
 * comment, delivered through the callback.
 */
package com.fenrivel.novel.reddot

import android.app.Activity
import android.widget.LinearLayout
import app.ui.state.ItemState
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.rpc.RpcService
import com.fenrivel.baselib.widget.tab.CommonTabLayout
import com.fenrivel.novel.inbox.IInboxMsgManager
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.user.base.IAcctManager
import commentapi.CommentApi
import commentapi.CommentItem
import commentapi.PublishCommentRequest
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import publish.PublishReplyCallback
import publishdialog.PublishDialog
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class InboxMsgTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppServer.start()
        }
    }

    /**
     * Polls with a fixed label; the wait itself comes from AccountTestSupport.
     */
    private fun waitFor(condition: () -> Boolean) = AccountTestSupport.waitFor("the condition", condition)

    @Test
    fun aReplyToTheUsersCommentIsCountedShownOnTheTabAndAnsweredFromTheInbox() {
        val inbox = ServiceManager.getService(IInboxMsgManager::class.java)!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val me = IAcctManager.getInstance().getUserId()
        // The user's comment, and another user's reply to it, as the server keeps them.
        val api = RpcService.getProxy(CommentApi::class.java)
        val mine = api.publishCommentRxJava(PublishCommentRequest("video-9", null, me, "Mine", emptyMap())).blockingFirst().commentId!!
        api.publishCommentRxJava(PublishCommentRequest("video-9", mine, "someone-else", "Reply", emptyMap())).blockingFirst()

        inbox.init()
        waitFor { inbox.getMsgCount() == 1 }
        // The layout is given four plain child views to act as its tabs.
        val tabs = CommonTabLayout(activity).apply { repeat(4) { addView(LinearLayout(activity)) } }
        // Switching to tab 0 rather than the inbox shows the unread count on the inbox tab.
        inbox.performTabChanged(0, tabs, InboxMsgManager.TAB_TYPE_INBOX)
        assertEquals(1, tabs.getMsgCount(InboxMsgManager.TAB_TYPE_INBOX))
        // Opening the inbox tab reads the messages.
        inbox.performTabChanged(InboxMsgManager.TAB_TYPE_INBOX, tabs, InboxMsgManager.TAB_TYPE_INBOX)
        assertEquals(0, tabs.getMsgCount(InboxMsgManager.TAB_TYPE_INBOX))

        // Answering the message from the inbox publishes a reply to its comment.
        val replies = mutableListOf<CommentItem>()
        // params carry the video and comment ids the reply is addressed to.
        val state = ItemState().apply { params = mapOf("item_id" to "video-9", "comment_id" to mine) }
        inbox.showPublishReplyDialog(activity, state, true, object : PublishReplyCallback {
            override fun onReplyPublished(reply: CommentItem) { replies += reply }
            override fun onDismiss(published: Boolean) {}
        })
        val dialog = ShadowDialog.getLatestDialog() as PublishDialog
        dialog.editText.setText("Thanks")
        dialog.sendButton.performClick()
        // The reply arrives asynchronously after the send click.
        waitFor { replies.isNotEmpty() }
        assertEquals(mine, replies.single().replyTo)
    }
}
