package errors

/**
 * A server answer that failed, with its code.
 */
class ErrorCodeException(val code: Int, msg: String?) : Exception(msg)
