/*
 * Feed-show startup task that always installs TransactionTooLargeMonitor's hook. On Android 10 (Q)
 * or later, and only when JsbAuthConfigProvider's config mode is 1, it also starts
 * TransactionTooLargeOpt. LogBridge routes that optimizer's debug and error logs to ALog.
 */
package com.fenrivel.novel.launch.feedshow

import android.app.Application
import android.os.Build
import androidx.fragment.app.TransactionTooLargeMonitor
import com.bytedance.sysoptimizer.TransactionTooLargeOpt
import com.bytedance.ug.sdk.luckycat.lite.config.log.ALog
import com.fenrivel.baselib.sync.basetask.AbsFeedShowTask
import com.fenrivel.novel.ssconfig.JsbAuthConfigProvider

class TransactionTooBigFixInitializer : AbsFeedShowTask() {
    override fun doInitialize(application: Application) {
        // Runs before the version and config checks, so the hook is installed on every API level
        // and in every mode.
        TransactionTooLargeMonitor.hook(application)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && JsbAuthConfigProvider.getConfig().mode == 1) {
            // 450 * 1024 evaluates to 460800. The two false flags and the empty list are passed as
            // written.
            TransactionTooLargeOpt.start(LogBridge(), application, 450 * 1024, false, false, emptyList())
        }
    }

    /**
     * Adapter that forwards d and e calls unchanged, including a null tag, to ALog.INSTANCE.
     */
    public class LogBridge: TransactionTooLargeOpt.ILog {

        override fun d(tag: String?, message: String) {
            ALog.INSTANCE.d(tag, message)
        }

        override fun e(tag: String?, message: String) {
            ALog.INSTANCE.e(tag, message)
        }

    }
}
