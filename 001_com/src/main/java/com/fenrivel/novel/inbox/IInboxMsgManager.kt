package com.fenrivel.novel.inbox

import android.content.Context
import app.ui.state.ItemState
import com.bytedance.news.common.service.manager.IService
import com.fenrivel.baselib.widget.tab.CommonTabLayout
import publish.PublishReplyCallback

/**
 * The inbox of interactive messages (replies to the user's comments): its unread count, its tab badge and the
 * reply editor opened from a message.
 */
interface IInboxMsgManager : IService {
    fun getMsgCount(): Int

    fun updateMsgCount(count: Int)

    fun init()

    fun onMainPageVisible()

    fun performTabChanged(tabType: Int, tabLayout: CommonTabLayout, position: Int)

    fun showPublishReplyDialog(context: Context, args: ItemState, hideVideoEntrance: Boolean, listener: PublishReplyCallback?)
}
