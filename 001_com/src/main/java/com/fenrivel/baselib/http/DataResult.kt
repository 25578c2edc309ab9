package com.fenrivel.baselib.http

/**
 * A server answer: its code (0 on success), data and message.
 */
class DataResult<T> @JvmOverloads constructor(
    @JvmField var code: Int = 0,
    @JvmField var data: T? = null,
    @JvmField var msg: String? = null,
) {
    fun isSuccess(): Boolean = code == 0

    companion object {
        @JvmStatic
        fun <T> error(code: Int, msg: String?): DataResult<T> = DataResult(code, null, msg)

        @JvmStatic
        fun <T> success(data: T): DataResult<T> = DataResult(0, data)
    }
}
