/*
 * Hands a library delay task to TaskScheduler when the delay mechanism calls run. It uses a name
 * prefixed with "Delay-".
 */
package com.fenrivel.baselib.sync.basetask

import app.visibility.ITask
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.bytedance.lego.init.model.IDelayTask
import com.fenrivel.baselib.sync.AppContextDelegator

abstract class AbsDelayTask : IDelayTask(), ITask {
    override val taskType: TaskType
        get() = TaskType.DELAY_TASK
    override val name: String
        get() = "Delay-" + this::class.java.simpleName

    /**
     * Making run final stops subclasses from overriding run and bypassing the scheduler.
     */
    final override fun run() {
        TaskScheduler.run(AppContextDelegator.application, this)
    }
}
