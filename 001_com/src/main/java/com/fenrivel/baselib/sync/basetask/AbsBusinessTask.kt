/*
 * The base for business tasks that TaskScheduler runs with the shared application. The private
 * constructor keeps subclasses inside this class body. newInstance wraps a lambda in an anonymous
 * subclass, which fills in the name, scene and laziness.
 */
package com.fenrivel.baselib.sync.basetask

import android.app.Application
import app.visibility.ITask
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.fenrivel.baselib.sync.AppContextDelegator

abstract class AbsBusinessTask private constructor() : ITask {
    companion object {
        fun newInstance(
            taskName: String,
            sceneName: String? = null,
            isLazy: Boolean = false,
            initAction: (Application) -> Unit
        ): AbsBusinessTask {
            return object : AbsBusinessTask() {
                override val name = taskName
                override val scene = sceneName
                override fun isLazy() = isLazy
                override fun doInitialize(application: Application) {
                    initAction(application)
                }
            }
        }
    }

    override val taskType: TaskType
        get() = TaskType.BUSINESS_TASK
    /**
     * By default the name is the runtime class's simple name. The anonymous tasks from newInstance
     * replace it with taskName.
     */
    override val name: String
        get() = javaClass.simpleName

    open fun isLazy(): Boolean {
        return false
    }

    /**
     * A lazy task is silently skipped here, so this call never schedules it.
     */
    public fun launch() {
        if (!isLazy()) {
            TaskScheduler.run(AppContextDelegator.application, this)
        }
    }
}
