package uithread

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The RxJava scheduler of the main thread. */
object UiSchedulers {
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
