package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The RxJava scheduler of the main thread. */
object AppSchedulers {
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
