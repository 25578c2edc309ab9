/*
 * Each of the four accessors returns RxJava's shared Schedulers.io() pool, so they are
 * interchangeable.
 */
package ioscheduler

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The RxJava scheduler for I/O work.
 */
object IoScheduler {
    fun createScheduler(): Scheduler = Schedulers.io()

    fun io(): Scheduler = createScheduler()

    fun get(): Scheduler = createScheduler()

    fun scheduler(): Scheduler = createScheduler()
}
