package privilege

/**
 * A user and the privileges that the user holds.
 */
data class UserInfoModel(
    val userId: String = "",
    val privilegeInfo: PrivilegeInfo = PrivilegeInfo(),
) {
    data class PrivilegeInfo(
        val isVip: Boolean = false,
        val isNovelVip: Boolean = false,
    )
}
