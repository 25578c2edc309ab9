package app.network.response

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.fenrivel.baselib.base.BaseApplication

/**
 * The debug log, which can be switched off, and debug toasts.
 */
object DebugLog {
    @Volatile
    private var loggingEnabled = true

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    /** Shows the string resource as a toast of the given length (Toast.LENGTH_*), from any thread. */
    @JvmStatic
    fun show(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(BaseApplication.context, resId, duration).show() }
    }

    /** Shows the text as a short toast, from any thread. */
    @JvmStatic
    fun show(text: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(BaseApplication.context, text, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showToast(resId: Int) = show(resId, Toast.LENGTH_SHORT)

    @JvmStatic
    fun log(message: String) {
        if (loggingEnabled) Logger2.d("DebugLog", message)
    }

    @JvmStatic
    fun d(tag: String, message: String) = Logger2.d(tag, message)

    @JvmStatic
    fun i(tag: String, message: String) = Logger2.i(tag, message)

    /** Things kept under a key while they are pending (e.g. a running flow), until removed. */
    private val pending = java.util.concurrent.ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun get(key: String): Any? = pending[key]

    @JvmStatic
    fun put(key: String, value: Any) {
        pending[key] = value
    }

    @JvmStatic
    fun remove(key: String): Any? = pending.remove(key)
}
