package com.fenrivel.baselib.http

/**
 * A server answer: its code (0 on success), message and data.
 */
class DataResult<T> @JvmOverloads constructor(
    @JvmField var code: Int = 0,
    @JvmField var msg: String? = null,
    @JvmField var data: T? = null,
)
