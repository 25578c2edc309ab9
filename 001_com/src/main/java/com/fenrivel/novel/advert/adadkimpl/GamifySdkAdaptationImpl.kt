/*
 * Starts the Gamify SDK on the given looper and reports its progress through sdkStatus.
 */
package com.fenrivel.novel.advert.adadkimpl

import android.os.Handler
import android.os.Looper
import app.network.response.Logger2
import com.fenrivel.novel.advert.adadkapi.IGamifySdkAdaptation
import gamify.sdk.GamifySdk
import gamifysdk.AdSdkInitConfig
import gamifysdk.AdSdkStatus

class GamifySdkAdaptationImpl : IGamifySdkAdaptation {
    /**
     * Written on the looper's thread and read from others, hence volatile.
     */
    @Volatile
    override var sdkStatus: AdSdkStatus = AdSdkStatus.NOT_INIT
        private set

    override fun init(looper: Looper, config: AdSdkInitConfig?) {
        // Set at once on the calling thread, so readers see INITIALIZING until the posted task
        // runs.
        sdkStatus = AdSdkStatus.INITIALIZING
        Handler(looper).post {
            // The status is COMPLETED only with a config, a non-empty appKey and a true result
            // from GamifySdk.init. The SDK is not called when either of the first two checks
            // fails.
            sdkStatus = if (config != null && config.appKey.isNotEmpty() && GamifySdk.init(config.appKey, config.userId)) {
                AdSdkStatus.COMPLETED
            } else {
                AdSdkStatus.FAILED
            }
            Logger2.i("UgAd-gamify", "GamifySdkAdaptationImpl.init: $sdkStatus")
        }
    }
}
