package app.network.response

import android.graphics.Color
import android.view.Window

object BarColorUtil {
    /** Paints the status and navigation bars in the color, at the given alpha (0..255). */
    @JvmStatic
    fun setBarColor(window: Window?, color: Int, alpha: Int) {
        window ?: return
        val barColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
        window.statusBarColor = barColor
        window.navigationBarColor = barColor
    }
}
