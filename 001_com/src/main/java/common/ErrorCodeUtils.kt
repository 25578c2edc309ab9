package common

import com.bytedance.rpc.RpcException
import errors.ErrorCodeException

/**
 * The error code that a failed request ended with.
 */
object ErrorCodeUtils {
    @JvmStatic
    fun getErrorCode(e: Throwable?): Int =
        when (e) {
            is ErrorCodeException -> e.code
            is RpcException -> e.code
            else -> -1
        }
}
