/*
 * Top-level helpers that read the activity stack held by the application's config object and
 * classify activities by comparing simpleClassName with fixed tags. Every lookup returns null when
 * the config is absent. Every classifier returns false for null or for any object that is not an
 * AbsActivity. ActivityUtils re-exposes two of these helpers under an object name.
 */
package app.runtime

import android.app.Activity
import android.content.Context
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.baselib.base.BaseApplication

fun getCurrentActivityOrNull(): Activity? {
    return BaseApplication.getInstanceLazy().getAppConfig()?.getTopActivity()
}

fun getTopActivity(): Activity? {
    return BaseApplication.getInstanceLazy().getAppConfig()?.getCurrentActivity()
}

fun getPreviousActivity(): Activity? {
    // Reads the entry at index 1 of the config's activity list.
    return BaseApplication.getInstanceLazy().getAppConfig()?.getActivityAt(1)
}

/**
 * Returns the activity that getCurrentActivityOrNull yields only when it passes the main-activity
 * check, otherwise null.
 */
fun getSafeActivity(): Activity? {
    val activity = getCurrentActivityOrNull()
    return if (activity.isMainActivity()) {
        activity
    } else {
        null
    }
}

fun Activity?.isMainActivity(): Boolean {
    return when (this) {
        is AbsActivity -> simpleClassName == "main_activity_layout"

        else -> false
    }
}

fun Context?.isMainActivityContext(): Boolean {
    return when (this) {
        is AbsActivity -> simpleClassName == "main_activity_layout"

        else -> false
    }
}

fun Context?.isSplashActivity(): Boolean {
    return when (this) {
        is AbsActivity -> simpleClassName == "SplashActivity"

        else -> false
    }
}

fun Context?.hasActivityTag(activityTag: String): Boolean {
    return when (this) {
        is AbsActivity -> simpleClassName == activityTag

        else -> false
    }
}

fun Context?.isActivityTag(activityTag: String): Boolean = hasActivityTag(activityTag)

fun isActivityTag(activity: Activity?, activityTag: String): Boolean = activity.isActivityTag(activityTag)

/**
 * JvmName stops this from clashing on the JVM with the extension Activity?.isMainActivity(), which
 * compiles to the same static signature.
 */
@JvmName("isMainActivityOf")
fun isMainActivity(activity: Activity?): Boolean = activity.isMainActivity()

fun finishAllActivities() {
    BaseApplication.getInstanceLazy().getAppConfig()?.clearActivities()
}

/** The same helpers under the object name that the One Tap code calls them by. */
object ActivityUtils {
    /**
     * Delegates to the top-level getTopActivity, which asks the config for getCurrentActivity.
     */
    fun getTopActivity(): Activity? = app.runtime.getTopActivity()

    fun isActivityTag(activity: Activity?, activityTag: String): Boolean = activity.hasActivityTag(activityTag)
}
