/*
 * Drives the popup task manager through a page lifecycle. Tasks registered while the page is only
 * CREATED are queued by descending priority. When the page reaches RESUMED they show one at a
 * time, each waiting for the previous task's finish callback. An interceptor added for the page
 * skips matching tasks, and the day's show record counts only the tasks that actually showed. The
 * day-intercept AB model is cached before getInstance, and the manager then reports type 1.
 */
package com.fenrivel.novel.pop

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.fenrivel.novel.pop.task.PopShowCallback
import com.fenrivel.novel.ssconfig.SsConfigManager
import com.fenrivel.novel.ssconfig.settings.PopGovernDayInterceptV448Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import popinterceptor.PopInterceptor

@RunWith(RobolectricTestRunner::class)
class PopTaskManagerTest {
    /**
     * Names in the order show() was called, which is the order in which the manager displayed
     * them.
     */
    private val shown = mutableListOf<String>()
    /**
     * Each task's callback, kept so the test can finish a popup by hand and let the queue advance.
     */
    private val callbacks = mutableMapOf<String, PopShowCallback>()

    private inner class Task(private val name: String, private val priority: Int) : PopTask {
        override fun popName() = name
        override fun priority() = priority
        override fun show(callback: PopShowCallback) {
            shown += name
            callbacks[name] = callback
            // Reports the show at once; the next task waits for onFinish on this callback.
            callback.onShow()
        }
    }

    @Test
    fun popupsShowOneAtATimeByPriorityPastTheInterceptors() {
        // A returning user under the day-intercept setting's type 1 is in the governed pop flow.
        SsConfigManager.updateCachedAbModel("pop_govern_day_intercept_v448", PopGovernDayInterceptV448Model(interceptType = 1))
        val manager = IPopTaskManager.getInstance()
        assertTrue(manager.isInNewProcess())
        assertEquals(1, manager.getAbInterceptorType())

        val page = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        page.registry.currentState = Lifecycle.State.CREATED
        manager.addInterceptor(object : PopInterceptor {
            override fun intercept(popTask: PopTask) = popTask.popName() == "rate"
        }, page)
        manager.registerPopTask(Task("widget", 1), page)
        manager.registerPopTask(Task("launch", 5), page)
        manager.registerPopTask(Task("rate", 3), page)
        // Priorities 5, 3 and 1 give launch, rate, widget. rate is still listed because the
        // interceptor acts when a task is due to show, not when it is registered.
        assertEquals("launch,rate,widget", manager.getCurPopList(page))

        page.registry.currentState = Lifecycle.State.RESUMED
        assertEquals(listOf("launch"), shown)
        callbacks.getValue("launch").onFinish()
        // "rate" was stopped by the page's interceptor; the next one shows.
        assertEquals(listOf("launch", "widget"), shown)
        val record = manager.getTodayPopShowRecord()
        assertEquals(listOf(1, 0, 1), listOf(record.showCount("launch"), record.showCount("rate"), record.showCount("widget")))
    }
}
