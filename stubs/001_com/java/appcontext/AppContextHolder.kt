// Stand-in for the ad-mediation core's app-context holder: the context the mediation was initialized with, and the application.
package appcontext

import android.app.Application
import android.content.Context
import com.bytedance.msdk.core.InternalContainer
import com.fenrivel.baselib.base.BaseApplication

object AppContextHolder {
    @JvmStatic
    fun getContext(): Context? = InternalContainer.getContext()

    val application: Application get() = BaseApplication.getApplication()
}
