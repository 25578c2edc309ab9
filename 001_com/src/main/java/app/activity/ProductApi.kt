package app.activity

/**
 * The VIP products' wording: the text of a subscription type's billing period.
 */
interface ProductApi {
    fun getPriceText(vipType: Int, short: Boolean): String?
}
