package com.fenrivel.novel.advert.vipsubscribeimpl.payment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult
import com.fenrivel.novel.advert.vipsubscribeimpl.R
import java.util.Locale

/** The native VIP product list: the title and one row per product of the server's result. */
class VipListDialog(
    activity: Activity,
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
        requireViewById<TextView>(R.id.vip_list_title).text = dialogTitle ?: context.getString(R.string.vip_list_title)
        val list = requireViewById<LinearLayout>(R.id.vip_list_products)
        result?.productList.orEmpty().forEach { product ->
            list.addView(TextView(context).apply {
                text = String.format(Locale.US, "%s  %.2f", product.productId, product.price / 100.0)
            })
        }
    }
}
