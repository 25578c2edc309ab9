package app.runtime

import com.bytedance.services.apm.api.EnsureManager

/**
 * Recognises an OutOfMemoryError raised while a bitmap is allocated or decoded, and reports it.
 */
object BitmapOomMonitor {

    /** True for an OutOfMemoryError, itself or as a cause, whose stack passes through Bitmap or BitmapFactory. */
    fun isBitmapOom(e: Throwable?): Boolean {
        var t = e
        while (t != null) {
            if (t is OutOfMemoryError && t.stackTrace.any {
                    it.className == "android.graphics.Bitmap" || it.className == "android.graphics.BitmapFactory"
                }) {
                return true
            }
            t = t.cause?.takeIf { it !== t }
        }
        return false
    }

    fun reportOom(source: String) {
        EnsureManager.ensureNotReachHere("$source: bitmap OutOfMemoryError consumed")
    }
}
