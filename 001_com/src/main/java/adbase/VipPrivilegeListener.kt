package adbase

import privilege.PrivilegeListener
import privilege.UserInfoModel

/**
 * Told of the user's VIP changes: a VIP privilege switched on, or the subscription state (off when the privilege
 * is gone), and exchange privileges.
 */
interface VipPrivilegeListener : PrivilegeListener {
    fun onInSubscriptionUpdate(inSub: Boolean)

    fun onSwitchVipPrivilege()

    fun onSwitchVipExchangePrivilege()

    override fun onPrivilegeChanged(info: UserInfoModel) {
        if (info.privilegeInfo.isVip) onSwitchVipPrivilege() else onInSubscriptionUpdate(false)
    }
}
