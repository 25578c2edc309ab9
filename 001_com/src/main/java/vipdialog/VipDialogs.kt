/*
 * Builds the VIP subscription's alert dialogs and starts the store purchase flow through the
 * IByteBilling service; each dialog is a plain AlertDialog with a string resource message, and the
 * purchase result comes back through LaunchBillingCallback.onResult.
 */
package vipdialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import app.activity.LaunchBillingCallback
import com.bytedance.news.common.service.manager.ext.impl
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.bytedance.reading.bytebillingapi.IByteBilling
import com.bytedance.reading.bytebillingapi.PurchaseActionListener
import com.fenrivel.novel.advert.vipsubscribeimpl.R
import com.fenrivel.novel.rpc.model.UserVipInfo
import com.fenrivel.novel.user.api.IAccountDelegate

/** Asks a visitor who subscribed to log in, so the subscription stays with the account. */
class LoginDialog(private val activity: Activity) {
    fun show() {
        // A confirm starts the account login with a callback that does nothing with its result.
        AlertDialog.Builder(activity).setMessage(R.string.vip_login_after_sub)
            .setPositiveButton(android.R.string.ok) { _, _ -> IAccountDelegate.getInstance().tryLogin(activity) {} }
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}

/** The VIP subscription's dialogs and the purchase flow. */
object VipDialogs {
    fun showOnHold(activity: Activity, isAutoSubscribe: Boolean) {
        // A finishing activity shows nothing, since its window is going away.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(if (isAutoSubscribe) R.string.vip_on_hold_auto else R.string.vip_on_hold)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun showMerchant(context: Context?, info: UserVipInfo?, popupStyle: String?, loadingInvoke: (show: Boolean) -> Unit) {
        val activity = context as? Activity ?: return
        if (info == null) return
        // Hides the caller's loading state before the dialog shows; a non-activity context or a
        // null info returns earlier and leaves that state as it is.
        loadingInvoke(false)
        AlertDialog.Builder(activity).setMessage(R.string.vip_merchant).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Starts the store's purchase flow; without an activity or billing the purchase fails at once. */
    fun startLaunchBilling(activity: Activity?, product: ByteBillingProduct, callback: LaunchBillingCallback?) {
        val billing = impl<IByteBilling>()
        if (activity == null || billing == null) {
            callback?.onResult(false, "no activity or billing")
            return
        }
        // Passes the store's paid flag and message straight to the callback, which may be null.
        billing.launchSubBillingFlow(product, activity, PurchaseActionListener { paid, message -> callback?.onResult(paid, message) })
    }
}
