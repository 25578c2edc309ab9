package com.fenrivel.novel.reddot

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ui.state.ItemState
import com.bytedance.rpc.RpcService
import com.fenrivel.baselib.widget.tab.CommonTabLayout
import com.fenrivel.community.PublishServiceFactory
import com.fenrivel.community.publish.preset.PresetCommentHolder
import com.fenrivel.novel.user.base.IAcctManager
import commentapi.CommentApi
import commentapi.InboxMsgCountRequest
import io.reactivex.schedulers.Schedulers
import publish.PublishReplyCallback
import publishdialog.ReplyPublishDialog.ReplyPublishParams
import publishdialog.ReplyPublishDialogFactory

/**
 * The inbox: the count of replies that others wrote to the user's comments, as the server counts them at init and
 * each time the main page shows; the inbox tab's badge shows it until the tab is opened.
 */
object InboxMsgManager {
    /** The type of the inbox tab in the main tab bar. */
    const val TAB_TYPE_INBOX = 3

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    private var msgCount = 0

    fun getMsgCount(): Int = msgCount

    fun updateMsgCount(count: Int) {
        msgCount = count
    }

    fun init() {
        refresh()
    }

    fun onMainPageVisible() {
        refresh()
    }

    private fun refresh() {
        val userId = runCatching { IAcctManager.getInstance().getUserId() }.getOrNull() ?: return
        RpcService.getProxy(CommentApi::class.java).getInboxMsgCountRxJava(InboxMsgCountRequest(userId))
            .subscribeOn(Schedulers.io())
            .subscribe({ response -> mainHandler.post { updateMsgCount(response.count) } }, { })
    }

    /** Opening the inbox tab reads its messages; any other tab leaves the count on the inbox tab's badge. */
    fun performTabChanged(tabType: Int, tabLayout: CommonTabLayout, position: Int) {
        if (tabType == TAB_TYPE_INBOX) updateMsgCount(0)
        tabLayout.showMsg(position, msgCount)
    }

    /**
     * The comments' reply editor for the message's comment (its params name the item and the comment); the
     * listener hears of the reply published. The editor has no video entrance here, so the flag changes nothing.
     */
    fun showPublishReplyDialog(context: Context, args: ItemState, hideVideoEntrance: Boolean, listener: PublishReplyCallback?) {
        val itemId = args.params["item_id"] as? String ?: return
        val commentId = args.params["comment_id"] as? String ?: return
        val manager = PublishServiceFactory.holder.getManager()
        val params = ReplyPublishParams(
            itemId = itemId,
            commentId = commentId,
            page = "inbox_interactive_message",
            enterFrom = "inbox_interactive_message_click_reply",
            enterMethod = "inbox_message",
            comment = null,
            commentUserInfo = null,
            featureIcon = manager.getIconProvider().getFeatureIcon(),
            presetCommentList = PresetCommentHolder.instance.getPresetComments(),
            publishReportBusinessInfo = args.params,
        ).also { it.setStyleConfig(manager.getStyleProvider().getStyleConfig()) }
        ReplyPublishDialogFactory.createCommentReplyDialog(
            activity = context,
            serviceType = 1,
            params = params,
            callback = { reply -> listener?.onReplyPublished(reply) },
            dialogDismissCallback = { published -> listener?.onDismiss(published) },
            dialogErrorCallback = null,
        ).show()
    }
}
