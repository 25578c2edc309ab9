package vipfrontpage

/** The front VIP page's config, as the VIP service gives it. */
open class PopSubManager

/** The front VIP page's optimisation config, as the VIP service gives it. */
open class VipFrontPageOptModel
