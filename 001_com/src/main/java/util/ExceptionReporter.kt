package util

import logging.AdLogger

/**
 * Reports an exception that an ad network threw, under the network's name.
 */
object ExceptionReporter {
    @JvmStatic
    fun report(adnName: String?, e: Throwable) {
        AdLogger.e("TTMediationSDK_Exception", "$adnName: ${e.message}", e)
    }
}
