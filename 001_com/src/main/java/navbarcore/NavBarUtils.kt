package navbarcore

import android.app.Activity
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The navigation bar's mode: light draws dark buttons on a light bar, dark the reverse.
 */
object NavBarUtils {
    const val MODE_LIGHT = 0

    fun setNavBarMode(activity: Activity, mode: Int) = setNavBarMode(activity.window, mode)

    fun setNavBarMode(window: Window, mode: Int) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = mode == MODE_LIGHT
    }
}
