package gecko

import android.app.Application
import app.network.response.Logger2

/**
 * The Gecko resource packages: set up once a process.
 */
object GeckoManager {
    @Volatile
    var isInitialized = false
        private set

    @Synchronized
    fun init(application: Application) {
        if (isInitialized) return
        isInitialized = true
        Logger2.i("GeckoManager", "init")
    }
}
