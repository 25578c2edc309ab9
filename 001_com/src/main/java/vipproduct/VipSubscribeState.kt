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
}
