package app.visibility

import android.app.Application

/**
 * A unit of start-up work that TaskScheduler runs: its name and type label it, and doInitialize does the work.
 */
interface ITask {
    val name: String
    val taskType: TaskType
    val scene: String?
        get() = null

    fun doInitialize(application: Application)

    fun isAsync(): Boolean = false

    /** A blocking task must finish before the tasks after it rely on what it set up. */
    fun isBlocking(): Boolean = false

    /** A sync task runs where it is launched, never handed to another thread. */
    fun isSyncTask(): Boolean = false
}
