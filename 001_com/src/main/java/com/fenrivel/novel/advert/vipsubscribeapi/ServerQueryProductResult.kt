package com.fenrivel.novel.advert.vipsubscribeapi

import com.google.gson.annotations.SerializedName

/**
 * The VIP products that the server offers this user.
 */
class ServerQueryProductResult(
    @SerializedName("product_list")
    var productList: List<ProductInfo>? = null,
) {
    var isNewUser: Boolean = false
    var isMonthNewUser: Boolean = false
    var monthProducts: List<ProductInfo>? = null

    /** The products on offer (the product list). */
    var products: List<ProductInfo>?
        get() = productList
        set(value) {
            productList = value
        }

    class ProductInfo(
        @SerializedName("product_id") val productId: String = "",
        @SerializedName("price") val price: Long = 0L,
        @SerializedName("origin_price") val originPrice: Long = 0L,
        @SerializedName("vip_type") val vipType: Int = 0,
    )
}
