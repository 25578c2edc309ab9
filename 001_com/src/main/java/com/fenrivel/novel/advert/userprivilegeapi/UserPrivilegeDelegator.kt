package com.fenrivel.novel.advert.userprivilegeapi

import java.util.concurrent.CopyOnWriteArraySet
import privilege.PrivilegeListener
import privilege.UserInfoModel

/**
 * The user's paid privileges. They come from the billing server, which this build has not, so
 * the user holds none and no change arrives unless a test's own call passes one on.
 */
object UserPrivilegeDelegator {
    private val privilegeListeners = CopyOnWriteArraySet<PrivilegeListener>()

    fun hasVipPrivilege(): Boolean = false

    fun registerPrivilegeListener(listener: PrivilegeListener) {
        privilegeListeners.add(listener)
    }

    fun unRegisterPrivilegeListener(listener: PrivilegeListener) {
        privilegeListeners.remove(listener)
    }

    fun notifyPrivilegeChanged(info: UserInfoModel) = privilegeListeners.forEach { it.onPrivilegeChanged(info) }
}
