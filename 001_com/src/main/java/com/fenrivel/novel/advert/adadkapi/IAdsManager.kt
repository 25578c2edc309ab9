/*
 * Declares the single IMA ad load that callers reach through the service manager.
 */
package com.fenrivel.novel.advert.adadkapi

import adcallback.AdLoadCallback
import adinfo.ImaAd
import adload.AdSourceType
import adparams.ImaAdParams
import android.content.Context
import com.bytedance.news.common.service.manager.IService

/**
 * Loads IMA (video stream) ads; the first commit holds no implementation.
 */
interface IAdsManager : IService {
    /**
     * The timeout is given in seconds, and the callback may be null.
     */
    fun loadIMAAds(
        context: Context,
        adsSourceType: AdSourceType,
        source: String,
        adUnitIds: List<String>,
        imaAdParams: ImaAdParams,
        showTimeoutInSec: Long,
        callback: AdLoadCallback<ImaAd>?,
    )
}
