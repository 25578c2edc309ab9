package app.error

import app.error.base.CodedException

/**
 * A server answer that failed: its code, the server's message and the request's log id.
 */
class ApiException2 @JvmOverloads constructor(
    val errorCode: Int,
    message: String?,
    val logId: String? = "",
) : Exception(message), CodedException {
    val code: Int get() = errorCode
}
