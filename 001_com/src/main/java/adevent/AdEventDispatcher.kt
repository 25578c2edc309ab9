/*
 * Holds at most one request listener and one show listener; setting one replaces the last, and a
 * dispatch before any is set is dropped. Listeners run on the dispatching thread.
 */
package adevent

/**
 * Passes the ad loads' and shows' outcomes on to the one listener of each (the session monitor).
 */
object AdEventDispatcher {
    @Volatile
    private var requestListener: ((adPosition: String, extraPosition: String, isFilled: Boolean) -> Unit)? = null

    @Volatile
    private var showListener: ((adPosition: String, extraPosition: String, index: Int, count: Int) -> Unit)? = null

    fun setAdRequestListener(listener: (String, String, Boolean) -> Unit) {
        requestListener = listener
    }

    fun setAdShowListener(listener: (String, String, Int, Int) -> Unit) {
        showListener = listener
    }

    fun dispatchAdRequest(adPosition: String, extraPosition: String, isFilled: Boolean) {
        requestListener?.invoke(adPosition, extraPosition, isFilled)
    }

    /**
     * Callers without an item index pass -1, as AdEvents does.
     */
    fun dispatchAdShow(adPosition: String, extraPosition: String, index: Int, count: Int) {
        showListener?.invoke(adPosition, extraPosition, index, count)
    }
}
