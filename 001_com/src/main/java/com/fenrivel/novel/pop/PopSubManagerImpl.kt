/*
 * The queue has a single showing slot. startWork shows at most one task and returns, and the
 * task's finish clears the slot and calls startWork again, which chains through the queue.
 * Registering a task alone shows nothing; startWork must run while the owner is at least STARTED.
 */
package com.fenrivel.novel.pop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.network.response.Logger2
import com.fenrivel.novel.pop.task.PopShowCallback
import popinterceptor.PopInterceptor
import poprecord.PopShowRecordStore

/**
 * Shows a page's pop tasks one at a time, highest priority first (equal priorities in the order registered).
 * A task that an interceptor (the page's or a global one) stops is dropped; a shown task counts in today's
 * record and leaves the queue.
 */
class PopSubManagerImpl(private val owner: LifecycleOwner) : PopSubManager {
    /**
     * Kept in descending priority, with unique pop names.
     */
    private val tasks = mutableListOf<PopTask>()
    private val interceptors = mutableListOf<PopInterceptor>()
    private var listener: PopSubManager.PopVisibleEventListener? = null
    private var showing: PopTask? = null

    override fun popTasks(): List<PopTask> = tasks.toList()

    override fun registerPop(popTask: PopTask) {
        // A task whose name is already queued is ignored, even if its priority differs.
        if (tasks.none { it.popName() == popTask.popName() }) {
            // The task goes before the first lower-priority task, which puts it after equal ones:
            // with priorities [5,3,3,1], a new 3 gets index 3.
            val index = tasks.indexOfFirst { it.priority() < popTask.priority() }
            if (index < 0) tasks.add(popTask) else tasks.add(index, popTask)
        }
    }

    override fun unregisterPop(popTask: PopTask) {
        // Removes by equality; the showing task has already left the list, so this does not affect
        // it.
        tasks.remove(popTask)
    }

    override fun containsPop(popName: String): Boolean = tasks.any { it.popName() == popName }

    override fun addInterceptor(interceptor: PopInterceptor) {
        interceptors.add(interceptor)
    }

    override fun removeInterceptor(interceptor: PopInterceptor) {
        interceptors.remove(interceptor)
    }

    override fun setVisibleEventListener(listener: PopSubManager.PopVisibleEventListener) {
        this.listener = listener
    }

    override fun startWork() {
        // A call while a task is showing, or while the owner is below STARTED, leaves the queue
        // for a later call.
        if (showing != null || !owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        val manager = IPopTaskManager.getInstance()
        while (tasks.isNotEmpty()) {
            // The task is taken off before the check, so an intercepted task is dropped for good.
            val task = tasks.removeAt(0)
            // Global interceptors are asked first, and the first one that returns true stops the
            // task; the rest are not asked.
            val interceptor = (manager.getGlobalInterceptor() + interceptors).firstOrNull { it.intercept(task) }
            if (interceptor != null) {
                Logger2.info(PopTaskManager.TAG, "${task.popName()} intercepted by ${interceptor.javaClass.simpleName}")
                continue
            }
            showing = task
            task.show(TaskCallback(task))
            return
        }
    }

    private inner class TaskCallback(private val task: PopTask) : PopShowCallback {
        override fun onShow() {
            // The record counts when the popup actually shows, not when it is picked.
            PopShowRecordStore.recordShow(IPopTaskManager.getInstance().getTodayPopShowRecord(), task.popName())
            listener?.onPopVisibleChanged(task.popName(), true)
        }

        override fun onFinish() {
            // A finish from a task that is no longer showing is ignored, so it can't clear the
            // slot or start a second chain.
            if (showing !== task) return
            showing = null
            listener?.onPopVisibleChanged(task.popName(), false)
            startWork()
        }
    }
}
