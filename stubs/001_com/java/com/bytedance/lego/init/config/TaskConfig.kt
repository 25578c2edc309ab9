// Stand-in for the lego init framework: the scheduler's configuration.
package com.bytedance.lego.init.config

import android.content.Context
import java.util.concurrent.ThreadPoolExecutor

class TaskConfig private constructor(builder: Builder) {
    val context: Context = builder.context
    val isMainProcess: Boolean = builder.isMainProcess
    val processName: String? = builder.processName
    val executor: ThreadPoolExecutor? = builder.executor
    val debug: Boolean = builder.debug
    val timeOutMillis: Int = builder.timeOutMillis
    val catchException: Boolean = builder.catchException
    val privacyAgreed: Boolean = builder.privacyAgreed

    class Builder(val context: Context, val isMainProcess: Boolean, val processName: String?) {
        internal var executor: ThreadPoolExecutor? = null
        internal var debug = false
        internal var timeOutMillis = 0
        internal var catchException = true
        internal var privacyAgreed = false

        fun setExecutorService(executor: ThreadPoolExecutor) = apply { this.executor = executor }
        fun isDebug(debug: Boolean) = apply { this.debug = debug }
        fun setTimeOut(millis: Int) = apply { timeOutMillis = millis }
        fun enableCatchException(catchException: Boolean) = apply { this.catchException = catchException }
        fun agreePrivacyPopupWindow(agreed: Boolean) = apply { privacyAgreed = agreed }
        fun build() = TaskConfig(this)
    }
}
