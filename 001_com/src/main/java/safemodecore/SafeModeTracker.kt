package safemodecore

import app.obsavik.EventReporter
import common2.EventParams

/**
 * Reports that the safe-mode page was shown, with the crash streak and launch count that led to it.
 */
object SafeModeTracker {
    fun report(lastCrashNum: Int, launchCount: Int, lastTag: String) {
        EventReporter.report(
            "safe_mode_show",
            EventParams().put("last_crash_num", lastCrashNum).put("launch_count", launchCount).put("last_tag", lastTag),
        )
    }
}
