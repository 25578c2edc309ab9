/*
 * Shows a toast from a string resource through the application context, so callers need no
 * activity at hand.
 */
package app.network.response

import android.widget.Toast
import com.fenrivel.baselib.base.BaseApplication

/**
 * Toasts with the application's context.
 */
object ToastUtils {
    @JvmStatic
    fun showToast(resId: Int, duration: Int) {
        Toast.makeText(BaseApplication.context, resId, duration).show()
    }
}
