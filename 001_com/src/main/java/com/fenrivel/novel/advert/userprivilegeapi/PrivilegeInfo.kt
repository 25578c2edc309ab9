package com.fenrivel.novel.advert.userprivilegeapi

/** One privilege of the user (VIP, ad-free time, ...): valid until its expiry time, in milliseconds. */
open class PrivilegeInfo(val expireTimeMs: Long = 0L) {
    fun isValid(): Boolean = expireTimeMs > System.currentTimeMillis()
}
