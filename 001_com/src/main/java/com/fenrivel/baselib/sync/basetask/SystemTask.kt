/*
 * Turns lifecycle points of the application, splash and main screens into SYSTEM tasks. runPeriod
 * and runActivityPeriod each build a task whose block starts and then ends the matching
 * InitScheduler period. They hand that task to TaskScheduler with AppContextDelegator's
 * application. The task name is a label for the lifecycle call site; for activity periods it is
 * prefixed with the activity's class name.
 */
package com.fenrivel.baselib.sync.basetask

import android.app.Activity
import android.app.Application
import app.visibility.ITask
import app.visibility.TaskScheduler
import app.visibility.TaskType
import com.bytedance.lego.init.InitScheduler
import com.bytedance.lego.init.model.InitPeriod
import com.fenrivel.baselib.sync.AppContextDelegator

// 任务名由 InitPeriod 对应的生命周期调用点生成
class SystemTask(
    override val name: String,
    private val runBlock: () -> Unit
) : ITask {

    companion object {
        /**
         * Start and end are signalled back to back, with nothing else run by this code in between.
         */
        public fun dispatchPeriod(period: InitPeriod) {
            InitScheduler.onPeriodStart(period)
            InitScheduler.onPeriodEnd(period)
        }

        /**
         * 生命周期类任务，通过任务调度中心分发lego的period
         */
        public fun runPeriod(period: InitPeriod) {
            SystemTask(
                name = periodName(period),
                runBlock = { dispatchPeriod(period) }
            ).launch()
        }

        private fun periodName(period: InitPeriod): String {
            // Several periods share a label. For example, APP_SUPER2ONCREATEEND,
            // SPLASH_SUPER2ONCREATEEND and MAIN_SUPER2ONCREATEEND all give "onCreate", so in
            // runPeriod the name alone does not tell them apart. Any period not listed gives
            // "none".
            return when (period) {
                InitPeriod.APP_ATTACHBASE2SUPER -> "super.attachBaseContext"
                InitPeriod.APP_SUPER2ATTACHBASEEND -> "attachBaseContext"
                InitPeriod.APP_ONCREATE2SUPER -> "super.onCreate"
                InitPeriod.APP_SUPER2ONCREATEEND -> "onCreate"
                InitPeriod.SPLASH_SUPER2ONCREATEEND -> "onCreate"
                InitPeriod.SPLASH_ONCREATE2SUPER -> "super.onCreate"
                InitPeriod.SPLASH_ONRESUME2SUPER -> "super.onResume"
                InitPeriod.SPLASH_SUPER2ONRESUMEEND -> "onResume"
                InitPeriod.MAIN_ONCREATE2SUPER -> "super.onCreate"
                InitPeriod.MAIN_SUPER2ONCREATEEND -> "onCreate"
                InitPeriod.MAIN_ONRESUME2SUPER -> "super.onResume"
                InitPeriod.MAIN_SUPER2ONRESUMEEND -> "onResume"
                else -> "none"
            }
        }

        /**
         * 用于Activity生命周期的period分发，任务名带Activity类名
         */
        public fun runActivityPeriod(activityName: Activity, period: InitPeriod) {
            // For an activity of class MainActivity at MAIN_ONRESUME2SUPER, the name becomes
            // "MainActivity - super.onResume".
            SystemTask(
                name = "${activityName.javaClass.simpleName} - ${periodName(period)}",
                runBlock = { dispatchPeriod(period) }
            ).launch()
        }
    }

    override fun doInitialize(application: Application) {
        runBlock()
    }

    /**
     * Every system task reports itself as async, whatever its period.
     */
    override fun isAsync(): Boolean {
        return true
    }

    fun launch() {
        TaskScheduler.run(AppContextDelegator.application, this)
    }

    override val taskType: TaskType
        get() = TaskType.SYSTEM
}
