// Stand-in for the IMA SDK (Google Interactive Media Ads) behind the app's IAdsManager: no ad server answers here, so every load ends with no ad available.
package com.google.ads.interactivemedia.v3.api

import adbase.AdLoadError
import adcallback.AdLoadCallback
import adinfo.ImaAd
import adload.AdSourceType
import adparams.ImaAdParams
import android.content.Context
import com.fenrivel.novel.advert.adadkapi.IAdsManager

class ImaAdsManager : IAdsManager {
    override fun loadIMAAds(
        context: Context,
        adsSourceType: AdSourceType,
        source: String,
        adUnitIds: List<String>,
        imaAdParams: ImaAdParams,
        showTimeoutInSec: Long,
        callback: AdLoadCallback<ImaAd>?,
    ) {
        callback?.onError(AdLoadError(NO_ADS, "no IMA ad available"))
    }

    companion object {
        /** IMA's error for a VAST answer without ads. */
        const val NO_ADS = 1009
    }
}
