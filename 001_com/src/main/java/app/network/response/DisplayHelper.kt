package app.network.response

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.fenrivel.baselib.base.BaseApplication

/**
 * Screen facts read from the configuration.
 */
object DisplayHelper {
    /** A large screen is at least 600 dp on its shorter side. */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    fun isPad(context: Context): Boolean = isLargeScreen(context)

    /** Whether the user restricted the app's background work. */
    fun isRestricted(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).isBackgroundRestricted

    /** Light unless the app's night mode is on, or follows a system that is in night mode. */
    @JvmStatic
    fun isLightMode(): Boolean = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_NO -> true
        AppCompatDelegate.MODE_NIGHT_YES -> false
        else -> (BaseApplication.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) !=
            Configuration.UI_MODE_NIGHT_YES
    }

    /** The tab bar takes its light icons on the dark theme. */
    fun isLightTabIcon(): Boolean = !isLightMode()

    @JvmStatic
    fun currentTheme(): String = if (isLightMode()) "light" else "dark"
}
