package appcontext

import android.app.Application
import android.content.Context
import com.fenrivel.baselib.base.BaseApplication

/**
 * The application, for code that has no context at hand.
 */
object AppContextHolder {
    val application: Application get() = BaseApplication.getApplication()

    val appContext: Context get() = application

    @JvmStatic
    fun getContext(): Context = application

    /** The holder itself, for callers that take it as a value. */
    @JvmStatic
    fun get(): AppContextHolder = this
}
