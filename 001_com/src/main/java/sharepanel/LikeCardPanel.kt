package sharepanel

import android.app.Activity
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.fenrivel.novel.base.share.panel.SharePanelDialog
import com.fenrivel.novel.rpc.model.ApiBookInfo
import paneltype.SharePanelType

/** The like-card share panel: the share dialog in the caller's panel type, for the book and its like card. */
class LikeCardPanel(
    activity: Activity,
    val type: SharePanelType,
    val book: ApiBookInfo?,
    val likeCard: Any?,
    panelType: Int
) : ISharePanel by SharePanelDialog(activity, 0f, panelType)
