package common

import android.os.Looper
import com.bytedance.msdk.core.SdkGlobalInfo
import logging.AdLogger

/**
 * The ad mediation's debug switches: debug is on when the app started the mediation with debug set.
 */
object AdDebugConfig {
    class Switch {
        fun isDebugEnabled(): Boolean = SdkGlobalInfo.get().isDebug
        fun isEnabled(): Boolean = isDebugEnabled()
    }

    class Checker {
        fun reportError(message: String) {
            AdLogger.e("TTMediationSDK_Debug", message)
        }
    }

    @JvmField
    val config = Switch()

    @JvmField
    val DEBUG = config

    @JvmField
    val checker = Checker()

    @JvmField
    val instance = checker

    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()
}
