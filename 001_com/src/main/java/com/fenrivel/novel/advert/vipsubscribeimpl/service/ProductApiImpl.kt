package com.fenrivel.novel.advert.vipsubscribeimpl.service

import app.activity.ProductApi
import vipproduct.VipSubscribeState
import java.util.Locale

/** The price text of the VIP type's product, from the last product query (prices in cents). */
class ProductApiImpl : ProductApi {
    override fun getPriceText(vipType: Int, short: Boolean): String? {
        val product = VipSubscribeState.queryProductResult?.productList?.firstOrNull { it.vipType == vipType } ?: return null
        val price = product.price / 100.0
        return if (short) String.format(Locale.US, "%.0f", price) else String.format(Locale.US, "%.2f", price)
    }
}
