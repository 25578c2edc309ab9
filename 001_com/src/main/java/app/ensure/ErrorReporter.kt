/*
 * Each report is passed to EnsureManager, but in debug mode reportIfDebug throws first, so
 * EnsureManager is reached only outside debug mode.
 */
package app.ensure

import com.bytedance.article.common.utils.DebugUtils
import com.bytedance.services.apm.api.EnsureManager
import com.fenrivel.baselib.base.BaseApplication

object ErrorReporter {
    /**
     * 上报一个不应该到达的分支
     */
    fun reportUnreachable() {
        reportIfDebug()
        EnsureManager.ensureNotReachHere()
    }

    fun reportThrowable(e: Throwable) {
        reportIfDebug(error = e)
        EnsureManager.ensureNotReachHere(e)
    }

    fun reportMessage(msg: String?) {
        reportIfDebug(msg)
        EnsureManager.ensureNotReachHere(msg)
    }

    private fun reportIfDebug(msg: String? = null, error: Throwable? = null) {
        // 调试模式下直接抛出异常
        if (DebugUtils.isDebugMode(BaseApplication.getInstance())) {
            // Rethrows the given error unchanged; with no error, throws an IllegalAccessException
            // carrying msg, which may be null.
            throw error ?: IllegalAccessException(msg)
        }
    }
}
