package threadpool

import com.bytedance.common.utility.concurrent.TTExecutors
import java.util.concurrent.Executor

/** The app's shared thread pools. */
object ThreadUtils {
    fun getIoExecutor(): Executor = TTExecutors.getIOThreadPool()
}
