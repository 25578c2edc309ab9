/*
 * Hands a library feed-show task to TaskScheduler when its run is invoked. The name is prefixed
 * with "FeedShow-" so it can be told apart from the other task kinds.
 */
package com.fenrivel.baselib.sync.basetask

import app.visibility.ITask
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.bytedance.lego.init.model.BaseFeedShowTask
import com.fenrivel.baselib.sync.AppContextDelegator

abstract class AbsFeedShowTask: BaseFeedShowTask(), ITask {
    override val taskType: TaskType
        get() = TaskType.FEED_SHOW

    override val name: String
        get() = "FeedShow-" + this::class.java.simpleName

    /**
     * Making run final keeps every subclass routed through the scheduler.
     */
    final override fun run() {
        TaskScheduler.run(AppContextDelegator.application, this)
    }
}
