package adbusiness

/**
 * An ad business that the VIP module runs for a position: whether ads there are free for the user.
 */
open class AdBusiness(val position: String, val adFree: Boolean)
