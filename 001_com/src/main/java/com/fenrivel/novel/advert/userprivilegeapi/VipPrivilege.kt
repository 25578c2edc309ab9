package com.fenrivel.novel.advert.userprivilegeapi

/** The user's VIP privilege: valid until its expiry; cancelled when the user turned the renewal off. */
class VipPrivilege(expireTimeMs: Long = 0L, private val cancelled: Boolean = false) : PrivilegeInfo(expireTimeMs) {
    fun isCancel(): Boolean = cancelled

    fun getDetail(): String = "expire=$expireTimeMs cancelled=$cancelled"
}
