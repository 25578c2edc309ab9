package web

import android.net.Uri

/**
 * Adds query parameters to URLs.
 */
object UrlUtils {
    fun addParam(url: String, key: String, value: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString()
}
