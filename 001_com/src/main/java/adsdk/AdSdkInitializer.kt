package adsdk

import android.content.Context

/**
 * Keeps the application context that the ad modules load with; set once before the first ad-id fetch.
 */
object AdSdkInitializer {
    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        if (this.context == null) this.context = context.applicationContext
    }
}
