package startup

import android.webkit.CookieManager
import app.network.response.KeyValueStore

/**
 * Clears the cookies that the feed requests left in the app's cookie store, once: the clear is remembered.
 */
object FeedCookieManager {
    private const val KEY_CLEARED = "feed_cookie_cleared"

    /** The app's requests keep their cookies. */
    fun init() {
        CookieManager.getInstance().setAcceptCookie(true)
    }

    fun isCookieCleared(): Boolean = KeyValueStore.getInstance().getBoolean(KEY_CLEARED, false)

    fun clearCookie() {
        val cookies = CookieManager.getInstance()
        cookies.removeAllCookies(null)
        cookies.flush()
        KeyValueStore.getInstance().putBoolean(KEY_CLEARED, true)
    }
}
