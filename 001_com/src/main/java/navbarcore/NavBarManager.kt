package navbarcore

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Gives the navigation bar the colour of the page on top, and the same colour and mode to the dialogs
 * shown over it.
 */
class NavBarManager {
    private var application: Application? = null
    private var pageColor: Int? = null
    private var pageMode = NavBarUtils.MODE_LIGHT

    fun init(application: Application) {
        this.application = application
    }

    fun enableNavBarColor(): Boolean = application != null

    fun onPageChanged(activity: Activity) {
        val color = (activity.window.decorView.background as? ColorDrawable)?.color ?: return
        pageColor = color
        activity.window.navigationBarColor = color
    }

    fun hide(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /** The page keeps its size when the navigation bar shows or hides. */
    fun forbidResize(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    fun setMode(activity: Activity, mode: Int) {
        pageMode = mode
    }

    fun attachToDialog(dialog: Dialog) {
        val window: Window = dialog.window ?: return
        pageColor?.let { window.navigationBarColor = it }
        NavBarUtils.setNavBarMode(window, pageMode)
    }
}
