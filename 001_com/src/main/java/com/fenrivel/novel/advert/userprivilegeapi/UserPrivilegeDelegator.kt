/*
 * Forwards each privilege query to the IUserPrivilegeFacade that impl finds at the time of the
 * call. When none is registered, the boolean queries give false and the object queries give null.
 * The object also keeps its own set of listeners. UserPrivilegeFacadeImpl calls
 * notifyPrivilegeChanged after every change, and that call passes the new state to each listener.
 */
package com.fenrivel.novel.advert.userprivilegeapi

import com.bytedance.news.common.service.manager.ext.impl
import java.util.concurrent.CopyOnWriteArraySet
import privilege.PrivilegeListener
import privilege.UserInfoModel

/**
 * The user's paid privileges, as the registered facade keeps them; its changes reach the listeners here.
 */
object UserPrivilegeDelegator {
    /**
     * A copy-on-write set ignores duplicate registrations, and forEach walks a snapshot, so a
     * listener may register or unregister while a notification is running.
     */
    private val privilegeListeners = CopyOnWriteArraySet<PrivilegeListener>()

    fun hasVipPrivilege(): Boolean = impl<IUserPrivilegeFacade>()?.hasVipPrivilege() == true

    fun getVipPrivilege(): VipPrivilege? = impl<IUserPrivilegeFacade>()?.getVipPrivilege()

    fun hasVipPrivilegeOrInSub(): Boolean = impl<IUserPrivilegeFacade>()?.hasVipPrivilegeOrInSub() == true

    fun hasDownloadAdPrivilege(): Boolean = impl<IUserPrivilegeFacade>()?.hasDownloadAdPrivilege() == true

    fun hasSeriesInsertAdPrivilege(): Boolean = impl<IUserPrivilegeFacade>()?.hasSeriesInsertAdPrivilege() == true

    /**
     * The banner, IMA and lock queries below map to the facade's series variants, not to the
     * reader or shelf banners.
     */
    fun hasBannerAdPrivilege(): Boolean = impl<IUserPrivilegeFacade>()?.hasSeriesBannerAdPrivilege() == true

    fun hasIMAAdPrivilege(): Boolean = impl<IUserPrivilegeFacade>()?.hasSeriesIMAAdPrivilege() == true

    fun hasLockAdPrivilege(): Boolean = impl<IUserPrivilegeFacade>()?.hasSeriesLockAdPrivilege() == true

    /**
     * A null key goes through to the facade unchanged.
     */
    fun hasPrivilege(key: String?): Boolean = impl<IUserPrivilegeFacade>()?.hasPrivilege(key) == true

    /** The privileges that the registered facade holds, by kind; null while none is registered. */
    fun getAllPrivilege(): Map<String?, PrivilegeInfo>? =
        impl<IUserPrivilegeFacade>()?.getAllPrivilege()?.filterValues { it != null }?.mapValues { it.value!! }

    fun registerPrivilegeListener(listener: PrivilegeListener) {
        privilegeListeners.add(listener)
    }

    fun unRegisterPrivilegeListener(listener: PrivilegeListener) {
        privilegeListeners.remove(listener)
    }

    /**
     * Listeners run one after another on the thread that caused the change.
     */
    fun notifyPrivilegeChanged(info: UserInfoModel) = privilegeListeners.forEach { it.onPrivilegeChanged(info) }
}
