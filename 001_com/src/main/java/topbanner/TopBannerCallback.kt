package topbanner

/** Told of a VIP top banner's state. */
interface TopBannerCallback
