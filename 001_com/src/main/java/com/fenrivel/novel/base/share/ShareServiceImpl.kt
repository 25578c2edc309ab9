/*
 * Supplies share identifiers and opens the standard share panel. Device and user ids are parsed as
 * longs and combined by XOR with one fixed mask, with -1 returned whenever no usable id exists.
 * The panel call builds a SharePanelDialog and hands it, with the caller's three callbacks, to the
 * share manager.
 */
package com.fenrivel.novel.base.share

import android.app.Activity
import app.network.response.LongParser
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback
import com.ss.android.common.applog.TeaAgent
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import com.fenrivel.novel.feature.mine.share.IShareService
import com.fenrivel.novel.share.api.IShareManager
import com.fenrivel.novel.user.base.IAcctManager

class ShareServiceImpl : IShareService {
    override fun getShareDid(): Long {
        var did = -1L
        // Parsing falls back to 0, so an absent device id, like 0 or any negative id, leaves the
        // result at -1.
        val sid = LongParser.parseOrDefault(TeaAgent.getServerDeviceId(), 0)
        if (sid > 0) {
            did = 0xf0fff0ff0fff0ffL.xor(sid)
        }
        return did
    }

    override fun getShareUid(): Long {
        var uid = -1L
        // Logged-out users also get -1; a user id goes through the same mask as the device id.
        if (IAcctManager.getService().isLogin()) {
            val sid = LongParser.parseOrDefault(IAcctManager.getService().getUserId(), 0)
            if (sid > 0) {
                uid = 0xf0fff0ff0fff0ffL.xor(sid)
            }
        }
        return uid
    }

    override fun sharePanel(
        activity: Activity,
        panelId: String,
        actionCallback: OnPanelActionCallback?,
        eventCallback: ShareEventCallback?,
        itemsCallback: PanelItemsCallback?
    ) {
        val panelParam = SharePanelDialog(activity, false, null, null, null, 1, 0.6f, true)
        IShareManager.getService().showNormalSharePanel(
            activity,
            panelId,
            panelParam,
            actionCallback,
            eventCallback,
            itemsCallback
        )
    }

}
