/*
 * Checks that the registered Polaris facade is the app's own implementation, and what goes on the
 * clipboard when a like-card share link is copied. The task service gives no URL in this case, so
 * the link is built locally. The test opens a share panel for a book with id 77 and token tok1. It
 * finds the copy-link item's position in the panel adapter's data, lays out the list so that item
 * has a view holder, clicks it and reads the clipboard.
 */
package com.fenrivel.novel.feature.ug

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.fenrivel.novel.base.share.panel.SharePanelAdapter
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.share.api.IShareManager
import com.fenrivel.ug.api.IUGPolarisApi
import com.fenrivel.ug.api.model.LikeCardShare
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UgPolarisApiTest {
    @Test
    fun theLikeCardLinkFallsBackWhenThePolarisTaskHasNone() {
        // The registered facade is the app's own, and every instance shares the same services.
        assertTrue(IUGPolarisApi.IMPL is UGPolarisApiImpl)
        // assertSame against a freshly built instance proves both hold the very same taskService
        // object.
        assertSame(IUGPolarisApi.IMPL.taskService, UGPolarisApiImpl().taskService)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val book = ApiBookInfo().apply { id = "77"; bookName = "Card Book" }
        IShareManager.getService().showCustomizeTopViewSharePanel(
            activity, book, LikeCardShare("tok1"), null, "pay_wall", "like_panel", 1
        )
        // Idling runs the pending main-looper work, so the panel's dialog is showing before the
        // latest dialog is looked up.
        ShadowLooper.idleMainLooper()
        val list = ShadowDialog.getLatestDialog()
            .findViewById<RecyclerView>(com.fenrivel.novel.base.share.panel.R.id.item_container)!!
        val copy = (list.adapter as SharePanelAdapter).dataList.indexOfFirst { it.itemType == ShareChannelType.COPY_LINK }
        // A RecyclerView binds view holders only after measure and layout. The wide 4000 px bounds
        // give the copy item room, so findViewHolderForAdapterPosition returns a holder.
        list.measure(0, 0)
        list.layout(0, 0, 4000, 400)
        list.findViewHolderForAdapterPosition(copy)!!.itemView.performClick()

        // The Polaris task service gives no share URL here, so the collect-likes link is built locally.
        val copied = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            .getItemAt(0).text.toString()
        // The expected bid is the book id XORed with the share manager's constant, not the plain
        // 77.
        val masked = 77L xor IShareManager.OBFUSCATE_VALUE
        assertTrue(copied, copied.contains("collect-likes-page?token=tok1&bid=$masked&share_channel=copy_link"))
    }
}
