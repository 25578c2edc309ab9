/*
 * Turns a Throwable into text and a status code. getErrorMessage tries an API exception's message,
 * then a Cronet status pair, then joins a MultiException's messages; getStackTraceText joins stack
 * traces the same way; resolveStatusCode maps known types to a code.
 */
package app.error

import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.bytedance.rpc.RpcException
import com.ss.android.agilelogger.utils.StackTraceUtils

import app.error2.MultiException

object ErrorUtils {
    @JvmStatic
    fun getErrorMessage(e: Throwable?): String {
        return when (e) {
            null -> ""
            is ApiException2 -> e.message ?: e.toString()
            else -> ((e as? CronetIOException) ?: (e.cause as? CronetIOException))?.let {
                "${it.statusCode} | ${it.cronetInternalErrorCode}"
            } ?: run {
                // Reached only when neither e nor its direct cause is a CronetIOException; three
                // nested exceptions give "1 exception:a\t2 exception:b\t3 exception:c\t", and an
                // empty list gives an empty string.
                if (e is MultiException) {
                    val builder = StringBuilder()
                    var index = 0
                    var last: Throwable? = null
                    for (t in e.exceptions) {
                        last = t
                        index ++
                        builder.append(index)
                            .append(" exception:")
                            .append(t.message)
                            .append("\t")
                    }
                    // a single nested exception reports its own message
                    if (index > 1 || last == null) {
                        builder.toString()
                    } else {
                        last.message ?: ""
                    }
                } else {
                    // A null or empty message falls back to toString, which includes the class
                    // name.
                    e.message.takeIf { !it.isNullOrEmpty() } ?: e.toString()
                }
            }
        }
    }

    @JvmStatic
    fun getStackTraceText(e: Throwable?): String {
        return if (e is MultiException) {
            StringBuilder().also { builder ->
                var index = 0
                for (t in e.exceptions) {
                    // Null entries are skipped without using up an index, so numbering stays
                    // consecutive.
                    if (t != null) {
                        builder.append(++index)
                            .append(" exception:")
                            .append(StackTraceUtils.getStackTraceString(t))
                            .append("\t")
                    }
                }
            }.toString()
        } else {
            StackTraceUtils.getStackTraceString(e)
        }
    }

    @JvmStatic
    fun resolveStatusCode(e: Throwable?): Int = when (e) {
        // -1 stands for no code, for null and unrecognised types alike; only the direct cause is
        // checked for Cronet.
        null -> -1
        is ApiException2 -> e.errorCode
        is CronetIOException -> e.statusCode
        is RpcException -> e.code
        else -> (e.cause as? CronetIOException)?.statusCode ?: -1
    }
}
