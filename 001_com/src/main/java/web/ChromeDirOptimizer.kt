package web

import android.app.Application
import android.os.Build
import android.webkit.WebView
import com.ss.android.common.util.ToolUtils

/**
 * Gives each process other than the main one a WebView data directory of its own, so that two processes never
 * lock the same Chrome directory.
 */
object ChromeDirOptimizer {
    @Volatile
    var suffix: String? = null
        private set

    fun optimize(isMainProcess: Boolean, application: Application, enable: Boolean) {
        if (!enable || isMainProcess || suffix != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val process = ToolUtils.getCurProcessName(application) ?: return
        val name = process.substringAfter(':', process)
        WebView.setDataDirectorySuffix(name)
        suffix = name
    }
}
