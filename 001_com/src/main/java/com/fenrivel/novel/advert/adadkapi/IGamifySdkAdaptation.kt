package com.fenrivel.novel.advert.adadkapi

import android.os.Looper
import com.bytedance.news.common.service.manager.IService
import gamifysdk.AdSdkInitConfig
import gamifysdk.AdSdkStatus

/**
 * Starts the Gamify offer-wall SDK on the given looper and tells where its start is.
 */
interface IGamifySdkAdaptation : IService {
    val sdkStatus: AdSdkStatus

    fun init(looper: Looper, config: AdSdkInitConfig?)

    /** Told what the offer wall paid out. */
    interface PayoutCallback {
        fun onPayout(amount: Long)

        fun onFailed(message: String)
    }
}
