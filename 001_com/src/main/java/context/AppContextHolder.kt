package context

import android.content.Context
import com.fenrivel.baselib.base.BaseApplication

/**
 * The application context for code that has none at hand.
 */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = BaseApplication.getAppContext()
}
