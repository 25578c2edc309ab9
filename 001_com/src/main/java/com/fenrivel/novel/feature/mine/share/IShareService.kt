package com.fenrivel.novel.feature.mine.share

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback

/**
 * 分享面板服务
 */
interface IShareService : IService {

    /**
     * 弹出分享面板
     */
    fun sharePanel(
        activity: Activity,
        channel: String,
        actionCallback: OnPanelActionCallback?,
        shareEventCallback: ShareEventCallback?,
        panelItemsCallback: PanelItemsCallback?,
    )

    /**
     * 分享用户的did
     */
    fun getShareDid(): Long

    /**
     * 分享用户的uid
     */
    fun getShareUid(): Long
}
