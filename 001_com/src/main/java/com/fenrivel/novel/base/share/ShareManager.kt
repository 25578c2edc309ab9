/*
 * Opens book and like-card share panels through ShareSdk and rewrites what each share channel
 * sends. Each public method wraps a ShareContent and a panel view in a PanelContent (or
 * ExposedPanelContent) and hands it to the SDK. The SDK then calls the private
 * OnPanelActionCallback classes. Their interceptPanelClick maps the clicked channel to a name,
 * gets a link and text from the private helpers getShareTextPair or getCustomizeTopViewShareUrl,
 * and writes them into the ShareContent. A boolean in KeyValueStore records whether the book share
 * was shown. A Ref cell carries the clicked platform from the click to the result reporting.
 */
package com.fenrivel.novel.base.share

import app.obsavik.EventReporter
import app.visibility.AppInstallChecker
import app.network.response.DebugLog
import app.network.response.KeyValueStore
import app.network.response.Logger2
import app.network.response.LongParser
import android.app.Activity
import com.bytedance.ug.sdk.share.ShareSdk
import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback
import com.bytedance.ug.sdk.share.api.entity.ShareContent
import com.bytedance.ug.sdk.share.api.entity.ShareContentType
import com.bytedance.ug.sdk.share.api.entity.ShareResult
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.bytedance.ug.sdk.share.api.panel.exposure.ExposedPanelContent
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.ss.android.common.applog.TeaAgent
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.locale.AppLocaleManagerImpl as LocaleManager
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.share.api.IShareManager
import com.fenrivel.novel.ssconfig.model.ShareContentModel
import com.fenrivel.novel.user.base.IAcctManager
import com.fenrivel.ug.api.IUGPolarisApi
import com.fenrivel.ug.api.model.LikeCardShare
import kotlin.jvm.internal.Ref
import sharepanel.LikeCardPanel
import shareconfig.PanelConfig
import sharepanel.PopSubManagerImpl
import sharepanel.ShareTracker
import common2.EventParams
import bookpanel.BookPanelItemClickListener
import sharepanel.BottomPanelItem
import sharepanel.PanelClickListener as PanelItemClickListener
import paneltype.SharePanelType
import region.RegionManager
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.api.callback.IExecuteListener
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType

/**
 * Keeps no state of its own apart from the KeyValueStore flag; each show call builds fresh
 * callback objects, so the panels do not share click data.
 */
class ShareManager : IShareManager {
    /**
     * Reads false until setHasShowShareBook has stored true under KEY_HAS_SHOW_SHARE_BOOK.
     */
    override fun hasShowShareBook(): Boolean {
        return KeyValueStore.getInstance().getBoolean(KEY_HAS_SHOW_SHARE_BOOK, false)
    }

    fun setHasShowShareBook() {
        KeyValueStore.getInstance().putBoolean(KEY_HAS_SHOW_SHARE_BOOK, true)
    }

    /**
     * Only URLs ending in ".heic" are changed, and each ".heic" in them becomes ".jpg", so
     * "a/cover.heic" turns into "a/cover.jpg"; any other URL is returned as given.
     */
    private fun handleCoverUrl(url: String): String {
        return if (url.endsWith(".heic")) {
            url.replace(".heic", ".jpg")
        } else {
            url
        }
    }

    /**
     * Shares with no panel view by passing an ExposedPanelContent to ShareSdk.share; the caller's
     * ShareContent is used as given, and the caller's callback gets the panel events.
     */
    override fun shareDirectly(
        activity: Activity,
        shareContent: ShareContent,
        exposedPanelActionCallback: ExposedPanelActionCallback,
        panelId: String
    ) {
        val panelContentBuilder = ExposedPanelContent.PanelContentBuilder(activity)
            .withPanelId(panelId)
            .withShareContent(shareContent)
            .withDisableGetShreInfo(false)
            .withPanelActionCallback(exposedPanelActionCallback)
            .build()
        ShareSdk.share(panelContentBuilder)
    }

    /**
     * Shows a SharePanelDialog sized by shareRowHeightDp and the language-selector source, with
     * the caller's ShareContent and callback; nothing here rewrites the content on click.
     */
    override fun shareWithPanel(
        activity: Activity,
        shareContent: ShareContent,
        panelActionCallback: OnPanelActionCallback,
        shareRowHeightDp: Float,
        panelId: String,
        withLanguageSelectorFrom: Int
    ) {
        val shareActivityContext = activity
        val panel = SharePanelDialog(
            activity,
            shareRowHeightDp,
            withLanguageSelectorFrom
        )
        val panelContentBuilder = PanelContent.PanelContentBuilder(shareActivityContext)
            .withCancelBtnText("Cancel")
            .withShareContent(shareContent)
            .withPanelId(panelId)
            .withPanelActionCallback(panelActionCallback)
            .withPanel(panel)
            .withDisableGetShreInfo(false)
            .build()
        ShareSdk.showPanel(panelContentBuilder)
    }

    /**
     * Builds an otherwise empty ShareContent of type ALL; the event, action and items callbacks
     * are attached only when they are non-null.
     */
    override fun showNormalSharePanel(
        activity: Activity,
        panelId: String,
        panel: ISharePanel?,
        panelActionCallback: OnPanelActionCallback?,
        shareEventCallback: ShareEventCallback?,
        panelItemsCallback: PanelItemsCallback?
    ) {
        val shareContentBuilder = ShareContent.Builder()
        shareContentBuilder.setShareContentType(ShareContentType.ALL)
        if (shareEventCallback != null) {
            shareContentBuilder.setEventCallBack(shareEventCallback)
        }
        val shareContent = shareContentBuilder.build()
        val activityContext = activity
        val panelContentBuilder = PanelContent.PanelContentBuilder(activityContext)
            .withCancelBtnText("Cancel")
            .withShareContent(shareContent)
            .withPanelId(panelId)
            .withPanel(panel)
            .withDisableGetShreInfo(false)
        if (panelActionCallback != null) {
            panelContentBuilder.withPanelActionCallback(panelActionCallback)
        }
        if (panelItemsCallback != null) {
            panelContentBuilder.withPanelItemsCallback(panelItemsCallback)
        }
        val panelContent = panelContentBuilder.build()
        ShareSdk.showPanel(panelContent)
    }

    /**
     * Every link starts with the book id XORed with a fixed 64-bit mask, followed by isNew=1. When
     * isShareText is true it stops there, giving a link like "...?bid=<masked>&isNew=1". Otherwise
     * it adds from, group, device id, user id, language and region. A null enterFrom is written as
     * the text null.
     */
    private fun getClickUrl(
        bookId: String?,
        enterFrom: String?,
        enterType: Int,
        isShareText: Boolean = false
    ): String {
        val clickUrl = StringBuilder()
        clickUrl.append("https://share.example/page/share/?bid=${LongParser.parseLong(bookId, 0L) xor 0x0f0fff0ff0fff0ff}")

        //新的分享链接样式
        clickUrl.append("&isNew=1")

        if (!isShareText) {
            //bookId在前，上面已经添加
            clickUrl.append("&from=$enterFrom")
            clickUrl.append("&group=$enterType")
            // The device id goes in only when it parses to a value above zero, and it uses the
            // same XOR mask as the book id.
            val serverDeviceId = LongParser.parseLong(TeaAgent.getServerDeviceId(), 0L)
            if (serverDeviceId > 0) {
                clickUrl.append("&d=${serverDeviceId xor 0x0f0fff0ff0fff0ff}")
            }
            // The user id is added only for a logged-in account whose id parses above zero.
            if (IAcctManager.getInstance().isLogin()) {
                val userId = LongParser.parseLong(IAcctManager.getInstance().getUserId(), 0L)
                if (userId > 0) {
                    clickUrl.append("&u=${userId xor 0x0f0fff0ff0fff0ff}")
                }
            }

            // 添加语言代码
            clickUrl.append("&language=${LocaleManager.getInstance().getUiLanguageCode()}")
            clickUrl.append("&region=${RegionManager.getInstance().getRegion()}")
        }
        return clickUrl.toString()
    }

    /**
     * Returns the pair (click link, full share text). The group number from the share text config
     * becomes the link's group parameter. isTextSystemType selects the short link from
     * getClickUrl.
     */
    private fun getShareTextPair(
        bookId: String?,
        shareChannelGroupEnterFrom: String?,
        bookName: String,
        bookAuthor: String?,
        isTextSystemType: Boolean = false
    ): Pair<String, String> {
        // The config is looked up by the current UI language code; its first part is the group
        // number and its second the optional text format.
        val (group, contentFormat) = ShareContentModel.getShareTextConfig(LocaleManager.getInstance().getUiLanguageCode())
        val clickUrl = getClickUrl(bookId, shareChannelGroupEnterFrom, group, isTextSystemType)
        // With no format string, the text is built as name, localized "by" string, author,
        // newline, URL, where "by" and author are left out when the author is null or empty.
        // With a format such as "Read %s", book "Foo" gives "Read \"Foo\"" then a
        // newline and the URL.
        val shareContent: String = if (contentFormat.isNullOrEmpty() && bookAuthor.isNullOrEmpty()) {
            bookName+"\n"+clickUrl
        } else if (contentFormat.isNullOrEmpty()) {
            "$bookName ${BaseApplication.getApplication().getString(R.string.share_book_by)} $bookAuthor"+"\n"+clickUrl
        } else{
            // The format gets the book name wrapped in double quotes as its only argument, and the
            // link is put on a new line after the formatted text.
            String.format(contentFormat,"\"$bookName\"")+"\n"+clickUrl
        }
        return clickUrl to shareContent
    }

    /**
     * Uses the URL from the task service when it is non-empty. Otherwise it builds a collect-likes
     * link from the card token, the book id XORed with the same mask as in getClickUrl, the
     * channel, the language and the region.
     */
    private fun customizeTopViewClickUrl(bookId: String?, channel: String?, likeCardShare: LikeCardShare): String {
        val clickUrl: String? = IUGPolarisApi.IMPL.taskService.getShareUrl(bookId, channel)
        return if (clickUrl.isNullOrEmpty()) {
            "https://api.likes.example/ug/app/collect-likes-page?token=${likeCardShare.token}&bid=${LongParser.parseLong(bookId, 0L) xor 0x0f0fff0ff0fff0ff}&share_channel=$channel&language=${LocaleManager.getInstance().getUiLanguageCode()}&region=${RegionManager.getInstance().getRegion()}"
        } else {
            clickUrl
        }
    }
    /**
     * Reports only when likeCard is a LikeCardShare; result is 1 for success and 0 otherwise,
     * enter_from is always click_pay_wall, and platform is null when no item was clicked yet.
     */
    private fun customizeTopViewShareResult(bool: Boolean, bookId: String?, likeCard: Any?, platform: String?) {
        if(likeCard is LikeCardShare) {
            val eventParams = EventParams()
            eventParams.put("book_id", bookId)
            eventParams.put("like_card_token", likeCard.token)
            eventParams.put("result", if(bool) 1 else 0)
            eventParams.put("enter_from", "click_pay_wall")
            eventParams.put("platform", platform)
            EventReporter.report("collect_likes_share_result", eventParams)
        }
    }
    /**
     * Returns null unless likeCard is a LikeCardShare. Unlike getShareTextPair, the text here does
     * not include the link, and the config's group number is ignored. A null bookName is written
     * as the text null in the first two branches.
     */
    private fun getCustomizeTopViewShareUrl(
        likeCard: Any?,
        bookId: String?,
        channel: String?,
        bookName: String?,
        bookAuthor: String?
    ): Pair<String, String>? {
        if(likeCard is LikeCardShare) {
            val (_, titleFormat) = ShareContentModel.getShareTextConfig(LocaleManager.getInstance().getUiLanguageCode())
            val clickUrl = customizeTopViewClickUrl(bookId, channel, likeCard)
            val shareText = if(titleFormat.isNullOrEmpty() && bookAuthor.isNullOrEmpty()) {
                "$bookName"
            } else if(titleFormat.isNullOrEmpty()) {
                "$bookName ${BaseApplication.getApplication().getString(R.string.share_book_by)} $bookAuthor"
            } else {
                String.format(titleFormat, "\"$bookName\"")
            }
            return clickUrl to shareText
        } else {
            return null
        }
    }
    /**
     * The panel, the action callback and the result callback share one clickPlatform cell.
     * onPanelClick writes the platform into it. The share result and an unclicked dismiss read it
     * when they report to collect_likes_share_result.
     */
    override fun showCustomizeTopViewSharePanel(
        activity: Activity,
        bookInfo: ApiBookInfo?,
        likeCard: Any?,
        dynamicSharePbData: String?,
        enterFrom: String,
        panelId: String,
        withLanguageSelectorFrom: Int
    ) {
        val bookId = bookInfo?.id
        val bookAuthor = bookInfo?.author

        val bookName = bookInfo?.name
        val panel = LikeCardPanel(activity, SharePanelType.Like, bookInfo, likeCard, withLanguageSelectorFrom)

        // Starts with element null, which is what gets reported if the result arrives before any
        // click set a platform.
        val clickPlatform = Ref.ObjectRef<String>()
        val panelActionCallback: CustomizeTopViewActionCallback = CustomizeTopViewActionCallback(clickPlatform, this, bookId, likeCard, bookName, bookAuthor)

        val grayShareEventCallBack: ShareEventCallback = object : ShareEventCallback.EmptyShareEventCallBack() {
            override fun onShareResultEvent(shareResult: ShareResult?) {
                // Only error code 10000 counts as success; a null result is reported as a failure.
                val bool = shareResult != null && shareResult.errorCode == 10000
                Logger2.log("ShareManager","shareRes, channel=%s, shareResultCode= %s", shareResult?.channelType, shareResult?.errorCode)
                customizeTopViewShareResult(bool, bookId, likeCard, clickPlatform.element)
            }
        }
        val shareContent = ShareContent.Builder()
            .setEventCallBack(grayShareEventCallBack)
            .setShareContentType(ShareContentType.ALL)
            .build()
        val panelContent = PanelContent.PanelContentBuilder(activity)
            .withShareContent(shareContent)
            .withPanelId(panelId)
            .withPanel(panel)
            .withDisableGetShreInfo(false)
            .withPanelActionCallback(panelActionCallback)
            .build()
        ShareSdk.showPanel(panelContent)
    }

    /**
     * Holds the book data and the shared clickPlatform cell, so one instance serves exactly one
     * shown panel.
     */
    private class CustomizeTopViewActionCallback(
        private val clickPlatform: Ref.ObjectRef<String>,
        private val shareManager: ShareManager,
        private val bookId: String?,
        private val likeCard: Any?,
        private val bookName: String?,
        private val bookAuthor: String?
    ): OnPanelActionCallback {
        override fun onPanelShow() {
        }

        /**
         * When z is false, a failure is reported at once. With z true, reporting is left to the
         * copy-link branch of onPanelClick or to the share result callback.
         */
        override fun onPanelDismiss(z: Boolean) {
            Logger2.log("ShareManager","onPanelDismiss, itemClicked= %b", z)
            if(!z) {
                shareManager.customizeTopViewShareResult(false, bookId, likeCard, clickPlatform.element)
            }
        }

        override fun onPanelClick(panelItem: IPanelItem) {
            // SYSTEM is named more here but system_share in interceptPanelClick, so the reported
            // platform and the link's channel differ for that item; unknown item types give an
            // empty name.
            var platform: String = when(panelItem.itemType) {
                ShareChannelType.FACEBOOK -> "facebook"
                ShareChannelType.WHATSAPP -> "whatsapp"
                ShareChannelType.TWITTER -> "twitter"
                ShareChannelType.COPY_LINK -> "copy_link"
                ShareChannelType.SYSTEM -> "more"
                else -> ""
            }
            clickPlatform.element = platform
            // Copy link is counted as a success right at the click, together with a toast.
            if(panelItem.itemType == ShareChannelType.COPY_LINK) {
                DebugLog.showToast(R.string.success_copy_link)
                shareManager.customizeTopViewShareResult(true, bookId, likeCard, clickPlatform.element)
            }
        }

        /**
         * Overwrites title, text, target URL and copy text, and clears the share token, for every
         * item type. If likeCard is not a LikeCardShare, the pair is null, so these get null and
         * copyUrl becomes "null null". Returns false in every case.
         */
        override fun interceptPanelClick(
            panelItem: IPanelItem,
            shareModel: ShareContent,
            iPopupWindow: IExecuteListener
        ): Boolean {
            // 修改share内容
            val shareChannelGroupEnterFrom = when (panelItem.itemType) {
                ShareChannelType.FACEBOOK -> "facebook"
                ShareChannelType.WHATSAPP -> "whatsapp"
                ShareChannelType.TWITTER -> "twitter"
                ShareChannelType.COPY_LINK -> "copy_link"
                ShareChannelType.SYSTEM -> "system_share"
                else -> ""
            }
            val shareUrlPair = shareManager.getCustomizeTopViewShareUrl(likeCard, bookId?:"", shareChannelGroupEnterFrom, bookName?:"", bookAuthor)
            val clickUrl = shareUrlPair?.first
            val shareContent = shareUrlPair?.second
            shareModel.title = shareContent
            shareModel.text = shareContent
            shareModel.targetUrl = clickUrl
            shareModel.copyUrl = "$shareContent $clickUrl"
            shareModel.shareToken = ""
            // Twitter switches to text-with-image only when AppInstallChecker reports the app as
            // installed.
            if(panelItem.itemType == ShareChannelType.TWITTER && AppInstallChecker.isAppInstalled()) {
                shareModel.shareContentType = ShareContentType.TEXT_IMAGE
            }
            return false
        }
    }

    /**
     * The PopSubManagerImpl panel shows the items. The cover URL, after the heic rewrite, becomes
     * both image and target URL, and a null cover becomes the empty string. The real text and link
     * are set per channel by BookShareActionCallback at click time.
     */
    override fun showBookSharePanelOptV464(
        activity: Activity,
        bookInfo: ApiBookInfo?,
        dynamicSharePbData: String?,
        shareEventCallback: ShareEventCallback?,
        panelId: String,
        enterFrom: String,
        withLanguageSelectorFrom: Int,
        onpanelItemClickListener: BookPanelItemClickListener?
    ) {
        val bookId = bookInfo?.id
        val bookAuthor = bookInfo?.author

        val bookName = bookInfo?.name
        val coverUrl = bookInfo?.thumbUrl

        val panelActionCallback: BookShareActionCallback = BookShareActionCallback(bookId, this, bookName, bookAuthor)

        val panelItemsCallback: LogPanelItemsCallback = LogPanelItemsCallback()
        val panel = PopSubManagerImpl(activity, bookInfo, dynamicSharePbData, enterFrom, withLanguageSelectorFrom, onpanelItemClickListener)
        val shareContent = ShareContent.Builder()
            .setImageUrl(handleCoverUrl(coverUrl?:""))
            .setTargetUrl(handleCoverUrl(coverUrl?:""))
            .setShareContentType(ShareContentType.ALL)
            .setEventCallBack(shareEventCallback)
            .build()

        val panelContent = PanelContent.PanelContentBuilder(activity)
            .withShareContent(shareContent)
            .withPanelId(panelId)
            .withPanel(panel)
            .withDisableGetShreInfo(false)
            .withPanelActionCallback(panelActionCallback)
            .withPanelItemsCallback(panelItemsCallback)
            .build()
        ShareSdk.showPanel(panelContent)
    }

    /**
     * Only constructs the dialog from the given options; nothing is shown until the caller hands
     * it to a show method.
     */
    override fun createSharePanelDialog(
        activity: Activity,
        expanded: Boolean,
        bottomPanelItems: List<BottomPanelItem>?,
        outPos: PanelConfig?,
        panelItemClickListener: PanelItemClickListener?,
        withLanguageSelectorFrom: Int,
        shareRowHeightDp: Float,
        noBottomMargin: Boolean
    ): ISharePanel? {
        return SharePanelDialog(activity, expanded, bottomPanelItems, outPos, panelItemClickListener,withLanguageSelectorFrom, shareRowHeightDp, noBottomMargin)
    }

    /**
     * Wraps the caller's callback so the copy toast and the per-channel text rewrite happen before
     * the caller sees each event.
     */
    override fun showBookSharePanel(
        activity: Activity,
        bookId: String,
        bookName: String,
        coverUrl: String,
        dynamicSharePbData: String?,
        enterType: Int,
        panelActionCallback: OnPanelActionCallback,
        shareEventCallback: ShareEventCallback,
        panelId: String,
        panelItemClickListener: PanelItemClickListener?,
        expanded: Boolean,
        bottomPanelItems: List<BottomPanelItem>?,
        outPos: PanelConfig?
    ) {
        // The author is passed as null, so the share text is either the book name and link, or the
        // formatted text and link.
        val delegatingCallback = DelegatingPanelActionCallback(panelActionCallback, this, bookId, bookName, null)
        val defaultPanelItemsCallback = TracePanelItemsCallback()

        val panel = SharePanelDialog(activity, expanded, bottomPanelItems, outPos, panelItemClickListener, enterType)
        val shareContentBuilder = ShareContent.Builder()
            .setImageUrl(handleCoverUrl(coverUrl))
            .setTargetUrl(handleCoverUrl(coverUrl))
            .setShareContentType(ShareContentType.ALL)
            .setEventCallBack(shareEventCallback)
        val shareContent = shareContentBuilder.build()
        val panelContentBuilder = PanelContent.PanelContentBuilder(activity)
            .withCancelBtnText("Cancel")
            .withShareContent(shareContent)
            .withPanelId(panelId)
            .withPanel(panel)
            .withDisableGetShreInfo(false)
            .withPanelActionCallback(delegatingCallback)
            .withPanelItemsCallback(defaultPanelItemsCallback)
        val panelContent = panelContentBuilder.build()
        ShareSdk.showPanel(panelContent)
    }

    /**
     * Rewrites content per channel and sends one ShareTracker report per click; show and dismiss
     * do nothing.
     */
    private class BookShareActionCallback(
        private val bookId: String?,
        private val shareManager: ShareManager,
        private val bookName: String?,
        private val bookAuthor: String?
    ) : OnPanelActionCallback {
        override fun onPanelShow() {

        }

        override fun onPanelDismiss(z: Boolean) {

        }

        /**
         * Copy link shows a toast, then each of the five known channels is reported once under its
         * name; any other item is not tracked.
         */
        override fun onPanelClick(panelItem: IPanelItem) {
            if(panelItem.itemType == ShareChannelType.COPY_LINK) {
                DebugLog.showToast(R.string.success_copy_link)
            }
            when(panelItem.itemType) {
                ShareChannelType.FACEBOOK -> ShareTracker.report(bookId, "facebook")
                ShareChannelType.WHATSAPP -> ShareTracker.report(bookId, "whatsapp")
                ShareChannelType.TWITTER -> ShareTracker.report(bookId, "twitter")
                ShareChannelType.COPY_LINK -> ShareTracker.report(bookId, "copy_link")
                ShareChannelType.SYSTEM -> ShareTracker.report(bookId, "system")
                else -> {}
            }
        }

        override fun interceptPanelClick(
            panelItem: IPanelItem,
            shareModel: ShareContent,
            iPopupWindow: IExecuteListener
        ): Boolean {
            // 修改share内容
            val shareChannelGroupEnterFrom = when (panelItem.itemType) {
                ShareChannelType.FACEBOOK -> "facebook"
                ShareChannelType.WHATSAPP -> "whatsapp"
                ShareChannelType.TWITTER -> "twitter"
                ShareChannelType.COPY_LINK -> "copy_link"
                ShareChannelType.SYSTEM -> "system"
                else -> ""
            }
            // Only the SYSTEM item gets the short link, without from, group, device, user,
            // language and region.
            val (clickUrl, shareText) = shareManager.getShareTextPair(
                bookId?:"",
                shareChannelGroupEnterFrom,
                bookName?:"",
                bookAuthor,
                panelItem.itemType == ShareChannelType.SYSTEM
            )
            shareModel.title = shareText
            shareModel.text = shareText
            // The copy text is the full share text, which already ends with the link on its own
            // line.
            shareModel.copyUrl = shareText


            // twitter特殊处理
            if (panelItem.itemType == ShareChannelType.TWITTER) {
                if (AppInstallChecker.isAppInstalled()) {
                    shareModel.shareContentType = ShareContentType.TEXT_IMAGE
                }
            } else if (panelItem.itemType == ShareChannelType.SYSTEM) {
                // For the system share sheet, the target URL is cleared and the title becomes the
                // bare link, while the text still holds name and link.
                shareModel.targetUrl = ""
                shareModel.title = clickUrl
            }

            return false
        }

    }

    /**
     * Forwards show, dismiss and click to the caller's callback unchanged; it adds the copy toast
     * and the same content rewrite as BookShareActionCallback, but keeps bookId nullable.
     */
    private class DelegatingPanelActionCallback(
        private val panelActionCallback: OnPanelActionCallback,
        private val shareManager: ShareManager,
        private val bookId: String?,
        private val bookName: String,
        private val bookAuthor: String?
    ) : OnPanelActionCallback {

        override fun onPanelShow() {
            panelActionCallback.onPanelShow()
        }

        override fun onPanelDismiss(z: Boolean) {
            panelActionCallback.onPanelDismiss(z)
        }

        override fun onPanelClick(panelItem: IPanelItem) {
            if (panelItem.itemType == ShareChannelType.COPY_LINK) {
                DebugLog.showToast(R.string.success_copy_link)
            }
            panelActionCallback.onPanelClick(panelItem)
        }

        override fun interceptPanelClick(
            panelItem: IPanelItem,
            shareModel: ShareContent,
            iPopupWindow: IExecuteListener
        ): Boolean {
            // Channel names match BookShareActionCallback, so both book panels build the same
            // links for the same item.
            val shareChannelGroupEnterFrom = when (panelItem.itemType) {
                ShareChannelType.FACEBOOK -> "facebook"
                ShareChannelType.WHATSAPP -> "whatsapp"
                ShareChannelType.TWITTER -> "twitter"
                ShareChannelType.COPY_LINK -> "copy_link"
                ShareChannelType.SYSTEM -> "system"
                else -> ""
            }

            val (clickUrl, shareText) = shareManager.getShareTextPair(
                bookId,
                shareChannelGroupEnterFrom,
                bookName,
                bookAuthor,
                panelItem.itemType == ShareChannelType.SYSTEM
            )
            shareModel.title = shareText
            shareModel.text = shareText
            shareModel.copyUrl = shareText

            // twitter特殊处理
            if (panelItem.itemType == ShareChannelType.TWITTER) {
                if (AppInstallChecker.isAppInstalled()) {
                    shareModel.shareContentType = ShareContentType.TEXT_IMAGE
                }
            } else if (panelItem.itemType == ShareChannelType.SYSTEM) {
                shareModel.targetUrl = ""
                shareModel.title = clickUrl
            }

            return false
        }
    }

    /**
     * Only logs the SDK's reset calls with the content type and changes nothing in the panel
     * items.
     */
    private class TracePanelItemsCallback : PanelItemsCallback {
        override fun resetPanelItemOriginalData(p0: ShareContent) {
            Logger2.log("ShareManager", "resetPanelItemOriginalData p0:" + p0.shareContentType)
        }

        override fun resetPanelItemServerData(p0: ShareContent) {
            Logger2.log("ShareManager", "resetPanelItemServerData p0:" + p0.shareContentType)
        }

        override fun resetPanelItem(panel: ISharePanel?, list: MutableList<MutableList<IPanelItem>>?) {
            Logger2.log("ShareManager", "resetPanelItem")
        }

    }

    /**
     * Logs the same reset calls as TracePanelItemsCallback and also leaves items unchanged.
     */
    private class LogPanelItemsCallback : PanelItemsCallback {
        override fun resetPanelItemOriginalData(p0: ShareContent) {
            Logger2.log("ShareManager","resetPanelItemOriginalData p0:" + p0.shareContentType)
        }

        override fun resetPanelItemServerData(p0: ShareContent) {
            Logger2.log("ShareManager","resetPanelItemServerData p0:" + p0.shareContentType)
        }

        override fun resetPanelItem(panel: ISharePanel?, list: MutableList<MutableList<IPanelItem>>?) {
            Logger2.log("ShareManager","resetPanelItem")
        }

    }

    companion object {
        private const val TAG = "ShareManager"
        /**
         * Public so the flag key can be referred to from outside the class; hasShowShareBook and
         * setHasShowShareBook read and write it.
         */
        const val KEY_HAS_SHOW_SHARE_BOOK = "has_show_share_book"
    }
}
