/*
 * Builds a dialog from the server's product result. onCreate sets the title and adds one clickable
 * row per product. A click hands that product to VipSubscribeDelegator.startLaunchBilling, and the
 * billing callback decides what toast shows and whether the list closes.
 */
package com.fenrivel.novel.advert.vipsubscribeimpl.payment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.activity.LaunchBillingCallback
import com.bytedance.reading.bytebillingapi.ByteBillingProduct
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import com.fenrivel.novel.advert.vipsubscribeapi.VipSubscribeDelegator
import com.fenrivel.novel.advert.vipsubscribeimpl.R
import java.util.Locale

/** The native VIP product list: the title and one row per product of the server's result. */
class VipListDialog(
    private val activity: Activity,
    val enterFrom: String,
    val page: String?,
    val bookId: String?,
    private val dialogTitle: String?,
    val subscribeToast: String?,
    private val result: ServerQueryProductResult?,
) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_list)
        // Only a null title falls back to the string resource; an empty title is shown as it is.
        requireViewById<TextView>(R.id.vip_list_title).text = dialogTitle ?: context.getString(R.string.vip_list_title)
        val list = requireViewById<LinearLayout>(R.id.vip_list_products)
        // A null result or a null product list leaves the list with no rows.
        result?.productList.orEmpty().forEach { product ->
            val price = String.format(Locale.US, "%.2f", product.price / 100.0)
            // The price is in cents: 1999 becomes "19.99", so the row reads the product id, two
            // spaces, then "19.99".
            list.addView(TextView(context).apply {
                text = String.format(Locale.US, "%s  %s", product.productId, price)
                // The billing product gets the formatted price string, not the cents.
                setOnClickListener { purchase(ByteBillingProduct(product.productId, price)) }
            })
        }
    }

    /** A row starts the product's purchase; a paid one closes the list with the success toast, else the store's answer shows. */
    private fun purchase(product: ByteBillingProduct) {
        VipSubscribeDelegator.startLaunchBilling(activity, product, object : LaunchBillingCallback {
            override fun onResult(success: Boolean, message: String?) {
                // On failure the store's message shows; a null or empty toast shows nothing.
                val toast = if (success) subscribeToast else message
                if (!toast.isNullOrEmpty()) Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show()
                // After a failure the list stays open, so the user can pick another row.
                if (success) dismiss()
            }
        })
    }
}
