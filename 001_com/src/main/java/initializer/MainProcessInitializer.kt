package initializer

import android.app.Application
import com.fenrivel.novel.base.BaseServices

/**
 * What only the main process sets up: the activity stack that the base layer asks about.
 */
object MainProcessInitializer {
    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(BaseServices.getActivityStackManager())
    }
}
