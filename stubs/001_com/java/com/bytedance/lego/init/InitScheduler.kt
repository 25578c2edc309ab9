// Stand-in for the lego init framework's scheduler: runs the app's collected tasks at their periods, delays and first draw.
package com.bytedance.lego.init

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bytedance.lego.init.config.TaskConfig
import com.bytedance.lego.init.model.DelayTaskInfo
import com.bytedance.lego.init.model.FeedShowTaskInfo
import com.bytedance.lego.init.model.InitPeriod
import com.bytedance.lego.init.model.InitTaskInfo
import com.bytedance.lego.init.model.PeriodTaskInfo

/**
 * initTasks() takes the tasks from the app's generated collectors (com.bytedance.lego.init.generate.*__main_impl).
 * Init and period tasks run on the dispatching thread when their period starts; delay tasks run their delay after
 * startDispatchDelayTask(); feed-show tasks run, highest priority first, when onFeedShow() reports the main
 * screen's first draw. A task runs only in the processes that its scopes name ("main": the main process).
 */
object InitScheduler {
    private const val TAG = "InitScheduler"
    private const val GENERATED = "com.bytedance.lego.init.generate."

    private lateinit var config: TaskConfig
    private val initTasks = mutableListOf<InitTaskInfo>()
    private val periodTasks = mutableListOf<PeriodTaskInfo>()
    private val delayTasks = mutableListOf<DelayTaskInfo>()
    private val feedShowTasks = mutableListOf<FeedShowTaskInfo>()
    private val startedPeriods = mutableSetOf<InitPeriod>()
    private val endedPeriods = mutableSetOf<InitPeriod>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var delayDispatched = false
    private var feedShown = false

    @Volatile
    var privacyAgreed = false
        private set

    fun config(config: TaskConfig) {
        this.config = config
        privacyAgreed = config.privacyAgreed
    }

    fun initTasks() {
        initTasks.clear(); periodTasks.clear(); delayTasks.clear(); feedShowTasks.clear()
        startedPeriods.clear(); endedPeriods.clear()
        delayDispatched = false
        feedShown = false
        collector<IInitTaskCollector>("InitTaskCollector__main_impl")?.collectInitTask(initTasks)
        collector<IPeriodTaskCollector>("PeriodTaskCollector__main_impl")?.collectPeriodTask(periodTasks)
        collector<IDelayTaskCollector>("DelayTaskCollector__main_impl")?.collectDelayTask(delayTasks)
        collector<IFeedShowTaskCollector>("FeedShowTaskCollector__main_impl")?.collectTask(feedShowTasks)
        Log.i(TAG, "tasks: ${initTasks.size} init, ${periodTasks.size} period, ${delayTasks.size} delay, ${feedShowTasks.size} feed-show")
    }

    fun onPeriodStart(period: InitPeriod) {
        if (!startedPeriods.add(period)) return
        for (info in initTasks.filter { it.period == period }.sortedBy { it.task.runLast() }) {
            if (info.task.isEnabled() && info.task.shouldIgnore() != true) execute(info.taskId, info.task)
        }
        for (info in periodTasks.filter { it.executionPeriod.period == period }) execute(info.taskId, info.task)
    }

    fun onPeriodEnd(period: InitPeriod) {
        endedPeriods.add(period)
    }

    fun isPeriodEnded(period: InitPeriod): Boolean = period in endedPeriods

    fun startDispatchDelayTask() {
        if (delayDispatched) return
        delayDispatched = true
        for (info in delayTasks) {
            if (!inScope(info.scopes)) continue
            mainHandler.postDelayed({
                if (info.task.shouldIgnore() != true) runOn(info.mainThread, info.taskId, info.task)
            }, info.delayTime.millis)
        }
    }

    /** The main screen has drawn for the first time: the feed-show tasks run, once. */
    fun onFeedShow() {
        if (feedShown) return
        feedShown = true
        for (info in feedShowTasks.sortedByDescending { it.priority }) {
            if (info.task.shouldIgnore() != true) runOn(info.mainThread, info.taskId, info.task)
        }
    }

    fun afterPrivacyPopupWindow() {
        privacyAgreed = true
    }

    private fun inScope(scopes: List<String>?): Boolean =
        scopes.isNullOrEmpty() || ("main" in scopes && config.isMainProcess) || config.processName in scopes

    private fun runOn(mainThread: Boolean, taskId: String, task: Runnable) {
        val executor = config.executor
        when {
            mainThread || executor == null -> if (Looper.myLooper() == Looper.getMainLooper()) {
                execute(taskId, task)
            } else {
                mainHandler.post { execute(taskId, task) }
            }
            else -> executor.execute { execute(taskId, task) }
        }
    }

    private fun execute(taskId: String, task: Runnable) {
        val start = System.nanoTime()
        try {
            task.run()
        } catch (e: RuntimeException) {
            if (!config.catchException) throw e
            Log.e(TAG, "task $taskId failed", e)
        }
        if (config.debug) Log.d(TAG, "task $taskId took ${(System.nanoTime() - start) / 1_000_000} ms")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> collector(name: String): T? = try {
        Class.forName(GENERATED + name).getDeclaredConstructor().newInstance() as T
    } catch (e: ClassNotFoundException) {
        null
    }
}
