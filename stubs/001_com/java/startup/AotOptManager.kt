// Stand-in for the maker's ahead-of-time compile optimisation SDK (ART compilation of the app's code): it only logs here.
package startup

import android.app.Application
import app.network.response.Logger2

/**
 * The ahead-of-time compile optimisation: set up once a process, after the first feed show.
 */
object AotOptManager {
    @Volatile
    var isInitialized = false
        private set

    @Synchronized
    fun init(application: Application) {
        if (isInitialized) return
        isInitialized = true
        Logger2.i("AotOptManager", "init in %s", application.packageName)
    }
}
