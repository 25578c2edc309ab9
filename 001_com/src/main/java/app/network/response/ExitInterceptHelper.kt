package app.network.response

import android.app.Activity

object ExitInterceptHelper {
    /** An activity's finish was intercepted because the app still needs it: it goes to the back instead. */
    @JvmStatic
    fun onIntercepted(activity: Activity) {
        activity.moveTaskToBack(true)
    }
}
