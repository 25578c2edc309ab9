package runtime

import android.app.Activity
import app.runtime.isMainActivity as isMain

/** The page on top, and whether a page is the main one, in the form that the content limits call. */
fun getTopActivity(): Activity? = AppRuntime.getTopActivity()

fun isMainActivity(activity: Activity?): Boolean = activity.isMain()
