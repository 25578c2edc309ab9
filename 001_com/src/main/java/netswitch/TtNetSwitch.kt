package netswitch

/** Which TTNet start the app took: the V2 task or the first one. */
object TtNetSwitch {
    @Volatile
    var isV2Enabled = false
        private set

    fun setV2Enabled(enabled: Boolean) {
        isV2Enabled = enabled
    }
}
