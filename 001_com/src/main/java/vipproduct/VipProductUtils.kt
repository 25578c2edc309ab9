package vipproduct

import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult

object VipProductUtils {
    /** A product is discounted when it costs less than its original price. */
    fun isDiscounted(product: ServerQueryProductResult.ProductInfo): Boolean =
        product.originPrice > 0 && product.price < product.originPrice
}
