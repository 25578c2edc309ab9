/*
 * Asks for notification permission through a lazily created NotificationPermissionLogic.
 * requestPermission returns false when nothing is shown, because permission is already granted or
 * the runtime request does not exist below API 33. It returns true when it shows the in-app dialog
 * or starts the system request.
 */
package com.fenrivel.novel.push.notification

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import androidx.core.app.ActivityCompat
import com.fenrivel.novel.notifydialog.api.INotificationService
import e.books.reading.apps.R
import permission.NotificationPermissionLogic
import permission.PermissionLogic
import permission.ReservableLogic

class DramaNotificationService : INotificationService {

    private val notificationPermissionLogic: NotificationPermissionLogic by lazy {
        NotificationPermissionLogic()
    }

    override fun notificationPermissionLogic(): PermissionLogic {
        return notificationPermissionLogic
    }

    override fun onReserveAction() {
        (notificationPermissionLogic as ReservableLogic).reserve()
    }

    override fun requestPermission(activity: Activity, customFirst: Boolean): Boolean {
        if (notificationPermissionLogic.isGranted()) return false
        if (customFirst) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.push_auth_dialog_title)
                .setPositiveButton(R.string.push_auth_dialog_allow) { _, _ -> requestPermission(activity, false) }
                .setNegativeButton(R.string.push_auth_dialog_later, null)
                .show()
            return true
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices get no
        // system request here.
        if (Build.VERSION.SDK_INT < 33) return false
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE)
        return true
    }

    private companion object {
        /**
         * This code comes back in the activity's permission result callback.
         */
        const val REQUEST_CODE = 1031
    }

}
