/*
 * Readiness and the opener both depend only on whether SparkManager holds a navigator.
 */
package sparkinit

import android.app.Activity
import android.content.Context
import app.network.response.Logger2
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.fenrivel.baselib.report.PageRecorder

/** Spark's readiness, and the opener of Spark pages once Spark's set-up has handed its navigator over. */
object SparkInitManager {
    fun isLynxReady(): Boolean = SparkManager.isInitialized()

    fun reportInitFailure(from: String) {
        Logger2.w("SparkInitManager", "Spark not ready when $from opened a page")
    }

    /**
     * Null until a navigator is set, so callers must check before opening; each call wraps the
     * navigator in a new SparkOpener.
     */
    fun getSparkOpener(): SparkOpener? = SparkManager.getNavigator()?.let { SparkOpener(it) }

    class SparkOpener(private val navigator: SparkNavigator) {
        /**
         * Nothing opens when context is not an Activity; a null callback becomes an empty
         * AbsLoadCallback.
         */
        fun open(context: Context, url: String, recorder: PageRecorder?, callback: AbsLoadCallback?) {
            (context as? Activity)?.let { navigator.openSparkUrl(it, url, recorder, callback ?: object : AbsLoadCallback() {}) }
        }
    }
}
