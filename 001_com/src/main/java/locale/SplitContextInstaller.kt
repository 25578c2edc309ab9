package locale

import android.app.Activity
import app.assets.attachAssets

/**
 * Gives a newly attached activity the assets of the app's installed splits.
 */
object SplitContextInstaller {
    fun install(activity: Activity) {
        activity.attachAssets(activity.assets)
    }
}
