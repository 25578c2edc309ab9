/*
 * Maps numeric error codes to the toast string resource for their category, with UNKNOWN as the
 * fallback.
 */
package com.fenrivel.novel.user

/**
 * @Description Toast错误类型
 */
enum class ToastErrorType(val toastRes: Int, private val codes: Set<Int>) {
    AUTHORIZATION_FAILED(
        R.string.authorization_failed,
        setOf(-1004,-30)
    ),
    AUTHORIZATION_CANCELLED(
        R.string.authorization_cancelled,
        setOf(-1001,-2)
    ),
    CONNECTION_ERROR(
        R.string.connection_error,
        setOf(-1005, 6,1,-1, -15, -12)
    ),
    INFORMATION_ERROR(
        R.string.information_error,
        setOf(1902)
    ),
    TOKEN_EXPIRED(
        R.string.token_expired,
        setOf(8)
    ),
    UNKNOWN(    //未知错误
        R.string.register_fail,
        setOf()
    );

    companion object {
        /**
         * 根据错误码获取对应的ToastErrorType
         * @param code 错误码
         * @return 对应的ToastErrorType，如果没有匹配则返回UNKNOWN
         */
        fun fromCode(code: Int): ToastErrorType {
            // UNKNOWN is skipped, and its set is empty. No code appears in two sets; if one did,
            // the earlier entry would win. Example: -2 gives AUTHORIZATION_CANCELLED, and 9 gives
            // UNKNOWN.
            return entries.find { it != UNKNOWN && it.codes.contains(code) } ?: UNKNOWN
        }

        /**
         * 直接根据错误码获取对应的Toast资源ID
         * @param code 错误码
         * @return 对应的Toast资源ID，如果没有匹配则返回UNKNOWN的资源ID
         */
        fun getToastResByCode(code: Int): Int {
            return fromCode(code).toastRes
        }
    }
}
