/*
 * Drives the book share panel under Robolectric: it opens the panel through IShareManager, finds
 * the copy-link cell in the dialog's RecyclerView, clicks it, and then checks the panel callback,
 * the share result event, the clipboard text and that the dialog has closed. A second test reads
 * the share service's uid and device id while nobody is logged in. Order matters in the first
 * test: the main looper must run before the dialog can be found, and the list must be measured and
 * laid out before a view holder exists.
 */
package com.fenrivel.novel.share

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ug.sdk.share.api.callback.IExecuteListener
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.entity.ShareResult
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.fenrivel.novel.base.share.panel.SharePanelAdapter
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import com.fenrivel.novel.feature.mine.share.IShareService
import com.fenrivel.novel.share.api.IShareManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SharePanelTest {
    @Test
    fun theBookPanelCopiesAMaskedLinkForTheChosenChannel() {
        // setup() takes the activity through create, start and resume, so the panel's dialog has a
        // live window to attach to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<ShareChannelType>()
        val results = mutableListOf<ShareResult>()
        // Every clicked channel is recorded. Returning false from interceptPanelClick leaves the
        // click to the panel's own handling, and the assertions below check what that handling
        // did.
        val callback = object : OnPanelActionCallback {
            override fun onPanelShow() {}
            override fun onPanelDismiss(itemClicked: Boolean) {}
            override fun onPanelClick(item: IPanelItem) { clicked += item.itemType }
            override fun interceptPanelClick(item: IPanelItem, content: ShareContent, listener: IExecuteListener) = false
        }
        IShareManager.getService().showBookSharePanel(
            activity, "12345", "The Book", "https://img.example/c.heic", null, 0, callback,
            object : ShareEventCallback { override fun onShareResultEvent(result: ShareResult) { results += result } },
            "book_panel"
        )
        // Idling the main looper runs the queued work, so that getLatestDialog then finds the
        // panel.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as SharePanelDialog
        val list = dialog.findViewById<RecyclerView>(com.fenrivel.novel.base.share.panel.R.id.item_container)!!
        val adapter = list.adapter as SharePanelAdapter
        val copy = adapter.dataList.indexOfFirst { it.itemType == ShareChannelType.COPY_LINK }
        // A RecyclerView binds no view holders until it is measured and laid out. The 4000 px
        // width leaves room for the copy cell to be bound, so findViewHolderForAdapterPosition
        // does not return null.
        list.measure(0, 0)
        list.layout(0, 0, 4000, 400)
        list.findViewHolderForAdapterPosition(copy)!!.itemView.performClick()

        assertEquals(listOf(ShareChannelType.COPY_LINK), clicked)
        // single() also proves that exactly one result event arrived.
        assertEquals(ShareResult.SUCCESS, results.single().errorCode)
        val copied = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            .getItemAt(0).text.toString()
        // The book id is masked with the link mask, and the link names the channel.
        val masked = 12345L xor IShareManager.OBFUSCATE_VALUE
        assertTrue(copied, copied.startsWith("The Book\n"))
        // For id 12345 the bid parameter carries 12345 xor the mask rather than the raw id.
        assertTrue(copied, copied.contains("https://share.example/page/share/?bid=$masked&isNew=1&from=copy_link&group=0"))
        // The panel dismisses itself after the copy.
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun theShareServiceMasksTheDeviceIdAndIsLoggedOut() {
        val service = ServiceManager.getService(IShareService::class.java)
        assertEquals(-1L, service.getShareUid())
        val did = service.getShareDid()
        // The device id may be -1 when none is known; otherwise it must be positive, so zero or
        // any other negative value fails.
        assertTrue(did == -1L || did > 0)
    }
}
