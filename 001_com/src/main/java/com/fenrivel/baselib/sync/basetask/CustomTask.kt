/*
 * Wraps ad-hoc work or a named event as a CUSTOM task for TaskScheduler. newTask builds a task
 * around an optional supplier and returns only the scheduler's result. newUnitTask builds a task
 * with no supplier but with a cancel handle. notifyEvent schedules such a task at once.
 */
package com.fenrivel.baselib.sync.basetask

import android.app.Application
import app.visibility.ITask
import app.visibility.TaskHandle
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.fenrivel.baselib.sync.AppContextDelegator

class CustomTask<T> private constructor(
    override val name: String,
    override val scene: String,
    private val supplier: (() -> T)? = null
) : ITask {

    companion object {
        fun newUnitTask(scene: String, taskName: String): CustomTask<Unit?> {
            val task = CustomTask<Unit?>(name = taskName, scene = scene)
            task.handle = TaskHandle(task)
            return task
        }

        fun<T> newTask(scene: String, name: String, function: (() -> T)? = null): T {
            val task = CustomTask<T>(name = name, scene = scene, supplier = function)
            // Only the result leaves this method, and this task's handle is never set. The caller
            // therefore has no way to cancel it.
            return task.getResult()
        }

        /** Records an app event, such as the end of Application.onCreate, as a task run. */
        fun notifyEvent(scene: String, event: String) {
            TaskScheduler.run(AppContextDelegator.application, newUnitTask(scene, event))
        }
    }

    override val taskType: TaskType
        get() = TaskType.CUSTOM

    /**
     * This is assigned only in newUnitTask. For tasks from newTask it stays null, so cancel does
     * nothing.
     */
    private var handle:TaskHandle? = null

    fun getResult(): T {
        return TaskScheduler.getResult(this)
    }

    fun cancel() {
        handle?.cancel()
    }

    override fun doInitialize(application: Application) {
        // This does nothing. A custom task's work lives in the supplier, which is reached only
        // through create.
        ;
    }

    fun create(): T? {
        // Returns null when no supplier was given, as with tasks from newUnitTask.
        return supplier?.invoke()
    }
}
