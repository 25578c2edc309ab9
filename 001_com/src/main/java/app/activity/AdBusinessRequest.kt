package app.activity

/**
 * What the VIP module is asked about an ad business: the ad position and the book.
 */
class AdBusinessRequest(val position: String, val bookId: String?)
