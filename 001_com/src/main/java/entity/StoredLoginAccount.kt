package entity

/**
 * A row of the multi-login account table.
 */
class StoredLoginAccount(
    val userId: String,
    val secUserId: String,
    val userName: String,
    val avatarUrl: String,
    val email: String,
    val gender: Int,
    val lastLoginTime: Long,
    val isCurrent: Boolean,
    var isVip: Boolean
)
