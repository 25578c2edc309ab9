/*
 * Checks whether the app's notifications are on and opens their settings screen. When the page is
 * an AbsActivity and the screen resolves, the result waits for the activity result with this
 * object's request code and then re-reads the enabled state. In every other case with a page, the
 * current state is reported at once.
 */
package notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.fenrivel.baselib.base.AbsActivity

object NotificationUtils {
    private const val REQUEST_NOTIFICATION_SETTINGS = 0x4e01

    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Opens the app's notification settings; onResult gets whether notifications are on once the
     * user is back (at once when the page can't report back or the settings can't open).
     */
    fun openNotificationSettings(activity: Activity?, onResult: (Boolean) -> Unit) {
        // With a null activity, onResult is never called.
        activity ?: return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        val canOpen = activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null
        if (activity !is AbsActivity || !canOpen) {
            // If the screen doesn't resolve, nothing is started and only the current state is
            // reported.
            if (canOpen) activity.startActivity(intent)
            onResult(isNotificationEnabled(activity))
            return
        }
        activity.addResultListener(object : AbsActivity.ActivityResultListener {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                // Results for other request codes are ignored by this listener.
                if (requestCode != REQUEST_NOTIFICATION_SETTINGS) return
                // Removed before reporting, so a later result with the same code can't call
                // onResult a second time.
                activity.removeResultListener(this)
                // resultCode is not used; the state is read again from the system.
                onResult(isNotificationEnabled(activity))
            }
        })
        activity.startActivityForResult(intent, REQUEST_NOTIFICATION_SETTINGS)
    }
}
