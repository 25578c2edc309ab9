package seriesadconfig

/** Told whether the user is VIP now, each time that may have changed. */
fun interface VipChangeListener {
    fun onVipChanged(isVip: Boolean)
}
