package sparkinit

import android.app.Activity
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.fenrivel.baselib.report.PageRecorder

/**
 * Holds the navigator that Spark's setup hands over; Spark counts as initialized once it has one.
 */
object SparkManager {
    @Volatile
    private var navigator: SparkNavigator? = null

    fun isInitialized(): Boolean = navigator != null

    fun getNavigator(): SparkNavigator? = navigator

    fun setNavigator(navigator: SparkNavigator?) {
        this.navigator = navigator
    }
}

/** Opens a Spark page for a schema and reports its loading to the callback. */
interface SparkNavigator {
    fun openSparkUrl(activity: Activity, schemaUrl: String, pageRecorder: PageRecorder?, callback: AbsLoadCallback)
}
