package popup

import android.app.Activity
import android.content.Context
import com.fenrivel.novel.base.BaseServices

/**
 * The app's open pages as a whole: closing all of them, and starting the app afresh. An instance is
 * the Me tab's age picker: its layout, title, the age ranges offered, and the picker's flags.
 */
class PopSubManagerImpl(
    val layoutId: Int = 0,
    val titleResId: Int = 0,
    val ageRanges: List<com.fenrivel.novel.rpc.model.AgeRange> = emptyList(),
    vararg val flags: Boolean
) {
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
