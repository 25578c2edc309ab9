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
}
