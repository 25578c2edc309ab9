package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The RxJava schedulers for background and I/O work.
 */
object SchedulerProvider {
    fun background(): Scheduler = Schedulers.io()

    fun io(): Scheduler = Schedulers.io()
}
