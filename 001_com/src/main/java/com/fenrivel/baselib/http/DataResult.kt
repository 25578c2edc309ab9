package com.fenrivel.baselib.http

/**
 * A server answer: its code (0 on success), message and data.
 */
class DataResult<T> @JvmOverloads constructor(
    @JvmField var code: Int = 0,
    @JvmField var msg: String? = null,
    @JvmField var data: T? = null,
) {
    companion object {
        @JvmStatic
        fun <T> error(code: Int, msg: String?): DataResult<T> = DataResult(code, msg)

        @JvmStatic
        fun <T> success(data: T): DataResult<T> = DataResult(0, null, data)
    }
}
