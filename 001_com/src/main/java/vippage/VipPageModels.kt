package vippage

/** The front VIP page's setting, as the VIP service hands it. */
interface PopSubManager {
    fun isEnable(): Boolean
}

/** The front VIP page's preload setting, as the VIP service hands it. */
interface FrontPageOptModel {
    fun isEnable(): Boolean
}
