package app.network.response

import android.app.Activity
import android.view.View

object SystemBarHelper {
    /** Light bars (dark icons) when light is true; otherwise dark bars with light icons. */
    @JvmStatic
    fun applyBarMode(activity: Activity, light: Boolean) {
        val decor = activity.window?.decorView ?: return
        val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
    }
}
