package com.fenrivel.novel.push.auth.userdata

/** One recorded user action for the push-permission strategies; records with the same [key] are one. */
data class UserActionData(
    val type: String,
    val key: String? = null,
    val time: Long = System.currentTimeMillis(),
)
