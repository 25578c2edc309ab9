package dedup

/** Lets the VIP dialogs skip their de-duplication (a debug switch); off by default. */
object DedupSwitch {
    @Volatile
    var bypassed = false

    fun isBypassed(): Boolean = bypassed
}
