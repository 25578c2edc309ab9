package sharepanel

import android.app.Activity
import bookpanel.BookPanelItemClickListener
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import com.fenrivel.novel.rpc.model.ApiBookInfo

/** The book share panel: the share dialog in the caller's panel type, for the book it shares. */
class PopSubManagerImpl(
    activity: Activity,
    val book: ApiBookInfo?,
    val dynamicSharePbData: String?,
    val enterFrom: String,
    panelType: Int,
    val itemClickListener: BookPanelItemClickListener?
) : ISharePanel by SharePanelDialog(activity, 0f, panelType)
