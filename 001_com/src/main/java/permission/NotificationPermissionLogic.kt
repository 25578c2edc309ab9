package permission

import androidx.core.app.NotificationManagerCompat
import com.fenrivel.baselib.base.BaseApplication

/** Whether a permission is granted now. */
interface PermissionLogic {
    fun isGranted(): Boolean
}

/** A permission whose request can be kept for later. */
interface ReservableLogic {
    fun reserve()

    fun isReserved(): Boolean
}

/** The permission to post notifications. */
class NotificationPermissionLogic : PermissionLogic, ReservableLogic {
    @Volatile
    private var reserved = false

    override fun isGranted(): Boolean =
        NotificationManagerCompat.from(BaseApplication.getContext()).areNotificationsEnabled()

    override fun reserve() {
        reserved = true
    }

    override fun isReserved(): Boolean = reserved
}
