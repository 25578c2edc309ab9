package tracking

/** Follows the plugin tasks of the sessions: started, stopped and how many are pending. */
interface TaskTracker {
    fun onTaskStarted(name: String)
    fun onTaskStopped(name: String, reason: String)
    fun incrementPending(count: Int)
    fun reportPending(count: Int)
}
