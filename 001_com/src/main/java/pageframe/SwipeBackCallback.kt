package pageframe

import android.app.Activity
import android.content.Context

/**
 * Told when a swipe-back gesture completes: by default it finishes the activity without an animation.
 */
abstract class SwipeBackCallback {
    open fun onFinish(activity: Context) {
        if (activity is Activity) {
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
    }
}
