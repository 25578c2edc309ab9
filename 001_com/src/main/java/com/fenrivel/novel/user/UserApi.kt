package com.fenrivel.novel.user

/**
 * The account errors as the user is told them.
 */
object UserApi {
    /** The toast text (a string resource) for an account error code. */
    fun getErrorMessage(code: Int): Int = ToastErrorType.getToastResByCode(code)
}
