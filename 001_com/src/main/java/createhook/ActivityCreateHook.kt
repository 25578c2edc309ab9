package createhook

import android.app.Activity

/**
 * Runs before an activity's super.onCreate: keeps the soft input from resizing the window while it is created.
 */
object ActivityCreateHook {
    fun beforeCreate(activity: Activity) {
        activity.window?.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }
}
