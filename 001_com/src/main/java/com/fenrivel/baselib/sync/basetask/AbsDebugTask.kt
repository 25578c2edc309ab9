/*
 * The base for debug tasks that are created by class name through reflection. They run through
 * TaskScheduler under a name prefixed with "Debug-".
 */
package com.fenrivel.baselib.sync.basetask

import android.app.Application
import app.visibility.ITask
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.fenrivel.baselib.sync.AppContextDelegator

abstract class AbsDebugTask : ITask {
    companion object {
        /**
         * The named class must have a public no-argument constructor and extend AbsDebugTask;
         * otherwise the reflection call or the cast throws. The task runs with
         * AppContextDelegator's application, not with this parameter.
         */
        public fun loadAndLaunch(clazzName: String, application: Application) {
            val taskClazz: Class<*> = Class.forName(clazzName)
            val instance = taskClazz.getConstructor().newInstance()
            (instance as AbsDebugTask).launch()
        }

        fun runTask(clazzName: String, application: Application) = loadAndLaunch(clazzName, application)
    }
    override val taskType: TaskType
        get() = TaskType.DEBUG_TASK

    public fun launch() {
        TaskScheduler.run(AppContextDelegator.application, this)
    }

    override val name: String
        get() = "Debug-" + this::class.java.simpleName
}
