package safemodecore

import android.app.Activity
import android.content.Intent
import app.priority.Priority
import com.fenrivel.novel.launch.safemode.SafeModeActivity
import app.priority.PriorityListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Ends a crash streak once the app has started well, and tells the callbacks that wait for that.
 */
object SafeModeHelper {
    private val fixSuccessCallbacks = CopyOnWriteArrayList<PriorityListener>()

    fun addFixSuccessCallback(callback: PriorityListener) {
        fixSuccessCallbacks += callback
    }

    /** Opens the safe-mode page over the given activity. */
    fun enterSafeMode(activity: Activity) {
        activity.startActivity(Intent(activity, SafeModeActivity::class.java))
    }

    fun fixSuccess() {
        val hadCrashes = SafeModeStore.getLastCrashNum() > 0
        SafeModeStore.setLastCrashNum(0)
        SafeModeStore.setNeedInSafeMode(false)
        if (hadCrashes) {
            SafeModeStore.recordEvent("FIX_SUCCESS")
            fixSuccessCallbacks.forEach { it.onPriorityChanged(Priority.HIGH.value) }
        }
    }
}
