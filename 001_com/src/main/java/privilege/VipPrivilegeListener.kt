package privilege

/**
 * A privilege listener that reads the change as the set of privilege names the user now holds.
 */
interface VipPrivilegeListener : PrivilegeListener {
    fun onPrivilegeChanged(list: Set<String>)

    override fun onPrivilegeChanged(info: UserInfoModel) {
        val names = mutableSetOf<String>()
        if (info.privilegeInfo.isVip) names += "vip"
        if (info.privilegeInfo.isNovelVip) names += "novel_vip"
        onPrivilegeChanged(names)
    }
}
