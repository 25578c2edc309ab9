package offer

/** The user's offers, as the product query sends them to the server. */
object UserOfferManager {
    fun getUserOffers(): String = OfferHelper.getOffersJson()
}
