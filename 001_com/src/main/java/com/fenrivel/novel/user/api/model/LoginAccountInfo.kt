package com.fenrivel.novel.user.api.model

/**
 * One account kept on the device for switching; gender -1 means unset.
 */
class LoginAccountInfo {
    var userId: String = ""
    var secUserId: String = ""
    var userName: String = ""
    var avatarUrl: String = ""
    var email: String = ""
    var gender: Int = -1
    var lastLoginTime: Long = 0L
    var isCurrent: Boolean = false
    var isVip: Boolean = false
    /** Position in the stored list, most recent login first. */
    var loginIndex: Int = -1
}
