package vipproduct

import com.fenrivel.novel.advert.vipsubscribeapi.ServerQueryProductResult

/**
 * What the VIP module last learned of the user's offers: the trial, the products and the discounts on offer.
 */
object VipSubscribeState {
    @Volatile
    var trailInfo: TrailInfo? = null

    @Volatile
    var queryProductResult: ServerQueryProductResult? = null

    @Volatile
    var discountCount: Int = 0

    /** The display texts of the best offer and the gift, as the VIP service last set them. */
    @Volatile
    var offerTitle: String = ""

    @Volatile
    var giftTitle: String = ""

    fun getBestOfferProductNumber(): Int = queryProductResult?.productList?.count { VipProductUtils.isDiscounted(it) } ?: 0

    fun getBestOfferDisplayTitle(): String = offerTitle

    fun getGiftDisplayTitle(): String = giftTitle
}
