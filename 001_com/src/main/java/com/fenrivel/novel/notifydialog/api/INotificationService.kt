package com.fenrivel.novel.notifydialog.api

import com.bytedance.news.common.service.manager.IService
import permission.PermissionLogic

/** The notification permission, as the app's pages ask about it. */
interface INotificationService : IService {
    fun notificationPermissionLogic(): PermissionLogic

    /** Keeps a permission request for later, when the user has asked to be reminded. */
    fun onReserveAction()

    /**
     * Asks for the permission while notifications are off: the app's own dialog when [customFirst], else the
     * system's request. Whether something shows.
     */
    fun requestPermission(activity: android.app.Activity, customFirst: Boolean): Boolean
}
