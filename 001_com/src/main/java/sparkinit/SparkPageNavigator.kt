package sparkinit

import android.app.Activity
import android.content.Intent
import com.bytedance.hybrid.spark.api.AbsLoadCallback
import com.bytedance.hybrid.spark.page.SparkActivity
import com.fenrivel.baselib.report.PageRecorder

/** The navigator that Spark's setup hands to SparkManager: a Spark page opens in the Spark container with its URL. */
object SparkPageNavigator : SparkNavigator {
    override fun openSparkUrl(activity: Activity, schemaUrl: String, pageRecorder: PageRecorder?, callback: AbsLoadCallback) {
        activity.startActivity(Intent(activity, SparkActivity::class.java).putExtra("url", schemaUrl))
    }
}
