/*
 * Declares the share service contract. The companion resolves the implementation through
 * ServiceManager. The methods open share panels for a book or for arbitrary ShareContent, build a
 * panel dialog, or share without a panel. createSharePanelDialog returns an ISharePanel that
 * showNormalSharePanel accepts, so a caller can build a panel first and show it later with its own
 * callbacks. Every method that shows or shares takes a panelChannel string next to its activity.
 */
package com.fenrivel.novel.share.api

import android.app.Activity

import bookpanel.BookPanelItemClickListener

import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.fenrivel.novel.rpc.model.ApiBookInfo

import shareconfig.PanelConfig

import sharepanel.BottomPanelItem
import sharepanel.PanelClickListener as PanelStyle

interface IShareManager : IService {
    companion object {
        const val PANEL_ID_V2 = "645713_details_1"

        const val OBFUSCATE_VALUE = 1085366479152476415L

        @JvmStatic
        fun getService(): IShareManager = ServiceManager.getService(IShareManager::class.java)

        /**
         * Delegates to getService, so both names resolve the service in exactly the same way.
         */
        @JvmStatic
        fun getInstance(): IShareManager = getService()
    }

    fun hasShowShareBook(): Boolean

    // 分享面板样式定制化
    fun showCustomizeTopViewSharePanel(
        activity: Activity,
        book: ApiBookInfo?,
        customizeTopView: Any?,
        deepLink: String?,
        extra: String,
        panelChannel: String,
        panelType: Int
    )

    fun shareWithPanel(
        activity: Activity,
        shareContent: ShareContent,
        panelActionCallback: OnPanelActionCallback,
        totalViewHeightRatio: Float,
        panelChannel: String,
        panelType:Int
    )

    /**
     * Builds a panel dialog without showing it, and the nullable result can be passed to
     * showNormalSharePanel; here totalViewHeightRatio is an Int, while shareWithPanel takes it as
     * a Float.
     */
    fun createSharePanelDialog(
        activity: Activity,
        enableDismissMask: Boolean,
        panelItems: List<BottomPanelItem>?,
        panelConfig: PanelConfig?,
        dialogStyle: PanelStyle?,
        totalViewHeightRatio: Int,
        dialogWidthRatio: Float,
        forceUpdatePanelItems: Boolean

        ): ISharePanel?

    fun showNormalSharePanel(
        activity: Activity,
        panelChannel: String,
        sharePanel: ISharePanel?,
        onPanelActionCallback: OnPanelActionCallback?,
        shareEventCallback: ShareEventCallback?,
        panelItemsCallback: PanelItemsCallback?
    )

    /**
     * Only the parameters up to panelChannel are required; the trailing style, book-name flag,
     * items and config default to null or false, so Kotlin callers may leave them out.
     */
    fun showBookSharePanel(
        activity: Activity,
        bookId: String,
        bookName: String,
        movieCoverUrl: String,
        deepLink: String?,
        actionSource: Int,
        panelActionCallback: OnPanelActionCallback,
        shareEventCallback: ShareEventCallback,
        panelChannel: String,
        dialogStyle: PanelStyle? = null,
        isShowBookName: Boolean = false,
        newItems: List<BottomPanelItem>? = null,
        panelConfig: PanelConfig? = null,
    )

    /**
     * Takes an ExposedPanelActionCallback instead of the OnPanelActionCallback used by the panel
     * methods.
     */
    fun shareDirectly(
        activity: Activity,
        shareContent: ShareContent,
        onPanelActionCallback: ExposedPanelActionCallback,
        panelChannel: String
    )

    /**
     * Unlike showBookSharePanel, takes the whole ApiBookInfo, a String action source and nullable
     * callbacks, and routes item clicks to a BookPanelItemClickListener.
     */
    fun showBookSharePanelOptV464(
        activity: Activity,
        book: ApiBookInfo?,
        actionSource: String?,
        shareEventCallback: ShareEventCallback?,
        panelChannel:String,
        movieCoverUrl: String,
        panelType: Int,
        bookShareOptions: BookPanelItemClickListener?,
    )

}
