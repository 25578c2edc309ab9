/*
 * Hands a library init task to TaskScheduler when run is invoked. Unlike the other task bases, its
 * name is the plain class name with no prefix.
 */
package com.fenrivel.baselib.sync.basetask

import app.visibility.ITask
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.bytedance.lego.init.model.IInitTask
import com.fenrivel.baselib.sync.AppContextDelegator

abstract class AbsInitTask : IInitTask(), ITask {
    override val taskType: TaskType
        get() = TaskType.INIT_TASK
    override val name: String
        get() = this::class.java.simpleName

    /**
     * Making run final stops subclasses from bypassing the scheduler.
     */
    final override fun run() {
        TaskScheduler.run(AppContextDelegator.application, this)
    }
}
