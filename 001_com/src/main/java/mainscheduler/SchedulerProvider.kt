package mainscheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The RxJava scheduler of the main thread.
 */
object SchedulerProvider {
    fun createScheduler(): Scheduler = AndroidSchedulers.mainThread()

    fun get(): Scheduler = createScheduler()

    fun main(): Scheduler = createScheduler()
}
