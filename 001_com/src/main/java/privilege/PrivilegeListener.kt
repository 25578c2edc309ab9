package privilege

/**
 * Told when the user's privileges change.
 */
fun interface PrivilegeListener {
    fun onPrivilegeChanged(info: UserInfoModel)
}
