package util

import android.os.Looper

/** Whether the caller runs on the main thread. */
object ThreadChecker {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}
