package utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.fenrivel.baselib.base.BaseApplication

/**
 * Short toasts of a string resource or a text, shown on the main thread from any thread.
 */
object ToastUtils {
    fun show(resId: Int) = post { Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show() }

    fun show(text: String?) = showMessage(text)

    fun showToast(resId: Int) = show(resId)

    /** An empty text shows nothing. */
    fun showMessage(text: String?) {
        if (text.isNullOrEmpty()) return
        post { Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show() }
    }

    private fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)
}
