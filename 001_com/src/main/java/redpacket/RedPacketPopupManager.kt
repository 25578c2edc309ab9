package redpacket

/** The red-packet popup; the age gate waits while it is up. */
object RedPacketPopupManager {
    @Volatile
    var showing: Boolean = false

    fun isShowing(): Boolean = showing
}
