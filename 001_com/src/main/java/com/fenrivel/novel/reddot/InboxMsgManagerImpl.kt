/*
 * Forwards every IInboxMsgManager call unchanged to the InboxMsgManager object, including the
 * message count, startup, main page visibility, tab changes and the reply dialog, so this class
 * keeps no state of its own.
 */
package com.fenrivel.novel.reddot

import android.content.Context
import com.fenrivel.baselib.widget.tab.CommonTabLayout
import com.fenrivel.novel.inbox.IInboxMsgManager
import publish.PublishReplyCallback
import app.ui.state.ItemState

class InboxMsgManagerImpl : IInboxMsgManager {
    override fun getMsgCount(): Int {
        return InboxMsgManager.getMsgCount()
    }

    override fun updateMsgCount(count: Int) {
        InboxMsgManager.updateMsgCount(count)
    }

    override fun init() {
        InboxMsgManager.init()
    }

    override fun onMainPageVisible() {
        InboxMsgManager.onMainPageVisible()
    }

    override fun performTabChanged(tabType: Int, tabLayout: CommonTabLayout, position: Int) {
        InboxMsgManager.performTabChanged(tabType, tabLayout, position)
    }

    override fun showPublishReplyDialog(
        context: Context,
        args: ItemState,
        hideVideoEntrance: Boolean,
        listener: PublishReplyCallback?
    ) {
        // A null listener is passed on as it is.
        InboxMsgManager.showPublishReplyDialog(context, args, hideVideoEntrance, listener)
    }
}
