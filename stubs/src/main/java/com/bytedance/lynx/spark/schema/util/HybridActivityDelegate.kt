// Stand-in for Spark's activity tracker: keeps the top activity that it is given.
package com.bytedance.lynx.spark.schema.util

import android.app.Activity
import java.lang.ref.WeakReference

object HybridActivityDelegate {
    @Volatile
    private var top: WeakReference<Activity>? = null

    @JvmStatic
    fun getTopActivity(): Activity? = top?.get()

    @JvmStatic
    fun setTopActivity(activity: Activity) {
        top = WeakReference(activity)
    }
}
