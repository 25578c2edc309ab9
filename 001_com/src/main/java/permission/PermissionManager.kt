package permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Told whether the requested permissions were granted. */
interface PermissionResultListener {
    fun onGranted()

    fun onDenied(permission: String)
}

/** Checks runtime permissions and requests the missing ones from the system. */
class PermissionManager private constructor() {
    companion object {
        private const val REQUEST_CODE = 0x5e4
        private val instance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = instance
    }

    @Volatile
    private var pending: Pair<List<String>, PermissionResultListener>? = null

    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Granted at once when nothing is missing; else the missing ones are requested, and without an activity denied. */
    fun requestPermissions(activity: Activity?, permissions: Array<String>, listener: PermissionResultListener) {
        val missing = permissions.filterNot { hasPermission(activity, it) }
        when {
            missing.isEmpty() -> listener.onGranted()
            activity == null -> listener.onDenied(missing.first())
            else -> {
                pending = missing to listener
                ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
            }
        }
    }

    /** The system's answer to the request made here, which the app's activities hand on. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val (missing, listener) = pending?.takeIf { requestCode == REQUEST_CODE } ?: return
        pending = null
        val granted = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED }
        missing.firstOrNull { it !in granted }?.let { listener.onDenied(it) } ?: listener.onGranted()
    }
}
