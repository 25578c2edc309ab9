package com.fenrivel.novel.advert.userprivilegeapi

/**
 * The user's paid privileges. They come from the billing server, which this build has not, so
 * the user holds none.
 */
object UserPrivilegeDelegator {
    fun hasVipPrivilege(): Boolean = false
}
