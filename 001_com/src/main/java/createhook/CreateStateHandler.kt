package createhook

import android.app.Activity
import android.os.Bundle

/**
 * Drops the saved fragment state of an activity that is re-created, so that fragments are not restored
 * before the app has started again.
 */
object CreateStateHandler {
    private const val FRAGMENTS_TAG = "android:support:fragments"

    fun handle(activity: Activity, savedInstanceState: Bundle?) {
        savedInstanceState?.remove(FRAGMENTS_TAG)
    }
}
