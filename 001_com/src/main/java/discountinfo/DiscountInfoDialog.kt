/*
 * Shows an alert with one line per discount title, or a "none" message when forceShow is set and
 * there are no discounts. Returns null without showing anything when the context is not an
 * Activity, or when there are no discounts and forceShow is false.
 */
package discountinfo

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.fenrivel.novel.advert.vipsubscribeimpl.R

/** Tells the user of the discount campaigns on offer. */
object DiscountInfoDialog {
    fun show(context: Context?, forceShow: Boolean): AlertDialog? {
        val activity = context as? Activity ?: return null
        val discounts = DiscountManager.discountList()
        if (discounts == null && !forceShow) return null
        val message = discounts?.joinToString("\n") { it.title } ?: activity.getString(R.string.vip_discount_none)
        return AlertDialog.Builder(activity).setTitle(R.string.vip_discount_title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
