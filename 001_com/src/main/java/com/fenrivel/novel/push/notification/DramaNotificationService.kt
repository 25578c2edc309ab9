package com.fenrivel.novel.push.notification

import com.fenrivel.novel.notifydialog.api.INotificationService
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

    /**
     * Reserves on the same lazily created instance that notificationPermissionLogic() returns.
     */
    override fun onReserveAction() {
        (notificationPermissionLogic as ReservableLogic).reserve()
    }

}
