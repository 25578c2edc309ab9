/*
 * Crash plugin that, on the enabled API levels, claims exceptions BitmapOomMonitor marks as bitmap
 * OOM and reports them under the plugin name.
 */
package app.plugin.crash

import android.os.Build
import app.runtime.BitmapOomMonitor
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin

class BitmapOomPlugin : UncaughtExceptionPlugin() {
    override fun shouldEnableOpt(): Boolean {
        // The range is open at the top, so API 26 through 33 enable the plugin; for example, 33
        // gives true and 34 (UPSIDE_DOWN_CAKE) gives false.
        return Build.VERSION.SDK_INT in 26..<Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    }

    override fun getName(): String {
        return "BitmapOOMPlugin"
    }

    override fun consumeUncaughtException(
        thread: Thread,
        e: Throwable
    ): Boolean {
        if (BitmapOomMonitor.isBitmapOom(e)) {
            BitmapOomMonitor.reportOom(name)
            return true
        }
        return false
    }
}
