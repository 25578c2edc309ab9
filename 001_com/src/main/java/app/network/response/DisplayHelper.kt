package app.network.response

import android.content.Context

/**
 * Screen facts read from the configuration.
 */
object DisplayHelper {
    /** A large screen is at least 600 dp on its shorter side. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
