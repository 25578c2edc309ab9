/*
 * Feed-show startup task that, if settings allow disk scanning, waits 3000 ms and then registers
 * an idle handler on the message queue of the thread running the delayed action. When that queue
 * goes idle, the handler starts a Completable on the io scheduler. That Completable reports the
 * user id and first install time to both ReportClient and ReportTracker.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import android.os.Looper
import android.os.MessageQueue
import app.mainthread.ActionConsumer
import report.ReportClient
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.config.ISettingConfig
import com.fenrivel.novel.user.base.IAcctManager
import io.reactivex.Completable
import scheduler.TaskScheduler
import io.reactivex.schedulers.Schedulers
import runnable.TaskRunnable
import report.ReportTracker

class DiskScanInitializer : AbsFeedShowTask() {

    /**
     * lazy accepts IdleHandlerFactory because the factory is a () -> IdleHandler function object,
     * and it returns the same IdleScanHandler object each time.
     */
    private val idleHandler by lazy(IdleHandlerFactory)

    override fun doInitialize(application: Application) {
        // Returns before scheduling anything, so with scanning disallowed no idle handler is
        // registered.
        if (!ISettingConfig.IMPL.allowDiskScan()) return

        TaskScheduler.getInstance().postDelayed(object : ActionConsumer<String>("DiskScan") {
            override fun run() {
                // Looper.myQueue() refers to the queue of whichever thread runs this action, so
                // the report waits until that thread has no pending messages.
                Looper.myQueue().addIdleHandler(idleHandler)
            }
        }, 3000)
    }

    object IdleHandlerFactory : () -> MessageQueue.IdleHandler {

        override fun invoke(): MessageQueue.IdleHandler {
            return IdleScanHandler
        }

        object IdleScanHandler: MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                val userReporter = UserInfoReporter()
                // Moves the reporting off the looper thread onto an io thread; subscribe() is
                // called without callbacks.
                Completable.fromRunnable(userReporter).subscribeOn(Schedulers.io()).subscribe()

                // Returning false removes the handler after its first call, so each registration
                // reports once.
                return false
            }

            class UserInfoReporter : TaskRunnable {
                override fun run() {
                    // The same user id and first install time are read separately for each of the
                    // two reporters.
                    ReportClient.getInstance()
                        .reportUserInfo(
                            IAcctManager.IMPL.getUserId(),
                            IAcctManager.IMPL.getFirstInstallTime(),
                        )

                    ReportTracker.getInstance()
                        .reportUserInfo(
                            IAcctManager.IMPL.getUserId(),
                            IAcctManager.IMPL.getFirstInstallTime(),
                        )
                }
            }
        }
    }
}
