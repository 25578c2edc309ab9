package mssdk

import android.util.Log

/**
 * The app's side of the security SDK (MSSDK), which is absent here: each hook is reported as a
 * scene of its own, in order, and kept in memory in place of the SDK's report.
 */
object MssdkHelper {
    private const val TAG = "MssdkHelper"

    private val reported = mutableListOf<String>()

    /** The scenes reported so far, oldest first. */
    val reportedScenes: List<String> get() = synchronized(reported) { reported.toList() }

    fun onColdStart() = report("cold_start")

    fun onLogin() = report("login")

    fun syncCollectMode() = report("sync_collect_mode")

    fun report(scene: String) {
        Log.i(TAG, "report $scene")
        synchronized(reported) { reported.add(scene) }
    }
}
