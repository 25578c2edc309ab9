package com.fenrivel.novel.user.model

/**
 * The signed-in user's profile as the app keeps it.
 */
class AcctUserModel
