/*
 * Supplies the share SDK's UI pieces. Both panel getters return a SharePanelDialog, the progress
 * view is a ShareProgressView when there is an activity, and the remaining dialog getters return
 * null. Icons come from a fixed table mapping channels to drawables. Labels come first from the
 * channel the SDK has registered in DependManager and then from string resources. Both toast hooks
 * return true without showing anything.
 */
package app.share

import android.app.Activity
import android.content.Context
import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.api.ui.IDownloadProgressDialog
import com.bytedance.ug.sdk.share.api.ui.IImageTokenDialog
import com.bytedance.ug.sdk.share.api.ui.IRecognizeTokenDialog
import com.bytedance.ug.sdk.share.api.ui.IShareProgressView
import com.bytedance.ug.sdk.share.api.ui.IShareTokenDialog
import com.bytedance.ug.sdk.share.api.ui.ISystemOptShareTokenDialog
import com.bytedance.ug.sdk.share.api.ui.IVideoGuideDialog
import com.bytedance.ug.sdk.share.api.ui.IVideoShareDialog
import com.bytedance.ug.sdk.share.impl.manager.DependManager
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import shareprogress.ShareProgressView

class ShareUiConfigImpl : IShareUIConfig {
    override fun getSharePanel(activity: Activity?): ISharePanel? {
        return SharePanelDialog(activity)
    }

    /**
     * This builds the same SharePanelDialog as getSharePanel, so the preview request gets the
     * plain panel.
     */
    override fun getSharePanelWithPreview(activity: Activity?): ISharePanel? {
        return SharePanelDialog(activity)
    }

    override fun getShareProgressView(activity: Activity?): IShareProgressView? {
        // A null activity gives null instead of a view.
        return if (activity != null) ShareProgressView(activity) else null
    }

    /**
     * This returns null, as do the token, image-token, system-token, video-share and video-guide
     * getters below. None of them creates a dialog object.
     */
    override fun getDownloadProgressDialog(activity: Activity?): IDownloadProgressDialog? {
        return null
    }

    override fun getShareTokenDialog(activity: Activity?): IShareTokenDialog? {
        return null
    }

    override fun getRecognizeTokenDialog(
        activity: Activity?, tokenInfo: TokenInfoBean?
    ): IRecognizeTokenDialog? {
        return null
    }

    override fun getImageTokenDialog(activity: Activity?): IImageTokenDialog? {
        return null
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getSystemOptShareTokenDialog(activity: Activity?): ISystemOptShareTokenDialog? {
        return null
    }

    override fun getVideoShareDialog(activity: Activity?): IVideoShareDialog? {
        return null
    }

    override fun getShareIconResource(channelType: ShareChannelType?): Int {
        // A null channel, or any channel outside the nine listed, maps to 0, which Android does
        // not use as a valid resource id.
        return when (channelType) {
            ShareChannelType.FACEBOOK -> R.drawable.ic_share_facebook
            ShareChannelType.INSTAGRAM -> R.drawable.ic_share_instagram
            ShareChannelType.KAKAOTALK -> R.drawable.ic_share_kakao
            ShareChannelType.MESSENGER -> R.drawable.ic_share_message
            ShareChannelType.LINE -> R.drawable.ic_share_line
            ShareChannelType.TELEGRAM -> R.drawable.ic_share_telegram
            ShareChannelType.TIKTOK -> R.drawable.ic_share_tiktok
            ShareChannelType.TWITTER -> R.drawable.ic_share_twitter
            ShareChannelType.WHATSAPP -> R.drawable.ic_share_whatsapp
            else -> 0
        }
    }

    override fun getShareIconText(channelType: ShareChannelType?): String {
        // A channel registered with the SDK supplies its own name. The fallbacks apply only when
        // none is registered; for example, WHATSAPP without a registered channel gets
        // share_menu_whatsapp.
        val channel = DependManager.getChannel(channelType)
        if (channel != null) {
            return channel.channelName
        }
        // Only MESSENGER and WHATSAPP have fallback labels. Every other channel, and null, gets an
        // empty string.
        return when (channelType) {
            ShareChannelType.MESSENGER -> BaseApplication.instance.resources.getString(R.string.share_menu_messenger)
            ShareChannelType.WHATSAPP -> BaseApplication.instance.resources.getString(R.string.share_menu_whatsapp)
            else -> ""
        }
    }

    override fun getVideoGuideDialog(activity: Activity?): IVideoGuideDialog? {
        return null
    }

    override fun showToast(context: Context?, toastResId: Int, duration: Int): Boolean {
        // This returns true without showing a toast. The context, resource id and duration are
        // unused, as in showToastWithIcon.
        return true
    }

    override fun showToastWithIcon(
        context: Context?,
        toastResId: Int,
        duration: Int,
        iconResId: Int
    ): Boolean {
        return true
    }
}
