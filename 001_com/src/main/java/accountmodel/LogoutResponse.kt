package accountmodel

/**
 * The passport's answer to a logout.
 */
class LogoutResponse(val errorCode: Int, val errorMsg: String?) {
    fun isSuccess() = errorCode == 0
}
