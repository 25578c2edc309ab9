package banner

/** The texts of a VIP top banner. */
class TopBannerInfo(val title: String?, val subtitle: String?)
