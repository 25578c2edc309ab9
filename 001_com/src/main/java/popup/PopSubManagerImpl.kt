package popup

import android.app.Activity
import android.content.Context
import com.fenrivel.novel.base.BaseServices

/**
 * The app's open pages as a whole: closing all of them, and starting the app afresh.
 */
class PopSubManagerImpl {
    companion object {
        /** Finishes every open page, so the app leaves the screen. */
        fun clearAll() {
            val stack = BaseServices.getActivityStackManager()
            generateSequence(0) { it + 1 }.map { stack.getActivityAt(it) }.takeWhile { it != null }
                .filterNotNull().toList().forEach(Activity::finish)
            stack.clearActivities()
        }

        /** Closes every page; with [relaunch], opens the app's launcher page again as a new start. */
        fun resetPopups(context: Context, relaunch: Boolean) {
            clearAll()
            if (!relaunch) return
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                context.startActivity(it.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
        }
    }
}
