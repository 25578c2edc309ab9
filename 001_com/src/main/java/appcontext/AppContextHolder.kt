package appcontext

import android.app.Application
import android.content.Context
import com.fenrivel.baselib.base.BaseApplication

/**
 * The application, for code that has no context at hand.
 */
object AppContextHolder {
    val application: Application get() = BaseApplication.getApplication()

    @JvmStatic
    fun getContext(): Context = application
}
