package adcallback

/**
 * An entry that an ad shows beside itself: it is enabled or not, and targets one ad network.
 */
interface AdEntryCallback {
    val insertTargetAdnName: String

    fun isEnable(): Boolean
}
