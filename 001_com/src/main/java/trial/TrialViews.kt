package trial

import android.app.Activity
import android.app.AlertDialog
import banner.TopBannerInfo
import com.fenrivel.novel.rpc.model.VipDiscountPopupConfig
import trialstate.TrialDialogState
import vipproduct.TrailInfo

/** The native VIP trial dialog: the trial's price and unit; marks itself showing while on screen. */
class PopSubManagerImpl(private val activity: Activity, private val trailInfo: TrailInfo) {
    fun show() {
        if (activity.isFinishing) return
        TrialDialogState.setShowing(true)
        AlertDialog.Builder(activity).setTitle(com.fenrivel.novel.advert.vipsubscribeimpl.R.string.vip_list_title)
            .setMessage("${trailInfo.price / 100.0} ${trailInfo.unitStr}")
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { TrialDialogState.setShowing(false) }
            .show()
    }
}

/** A VIP top banner of a discount popup; its dismissal tells the popup's id. */
class TopBannerPresenter(
    private val activity: Activity,
    private val popup: VipDiscountPopupConfig,
    private val info: TopBannerInfo?,
    private val onDismiss: ((String) -> Unit)?,
) {
    fun tryShow() {
        if (activity.isFinishing || info == null) return
        AlertDialog.Builder(activity).setTitle(info.title).setMessage(info.subtitle)
            .setOnDismissListener { onDismiss?.invoke(popup.id ?: "") }
            .show()
    }
}
