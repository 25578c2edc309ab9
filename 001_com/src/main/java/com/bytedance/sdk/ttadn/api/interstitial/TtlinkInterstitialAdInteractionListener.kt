/*
 * Callback contract for interstitial ad events: show, show failure with an optional AdError, click
 * and close.
 */
package com.bytedance.sdk.ttadn.api.interstitial

import com.bytedance.msdk.api.AdError
import com.bytedance.sdk.ttadn.api.TtlinkadnAdListener

interface TtlinkInterstitialAdInteractionListener : TtlinkadnAdListener {
    fun onRewardedAdShow()

    fun onRewardedAdShowFail(adError: AdError?)

    fun onRewardClick()

    fun onRewardedAdClosed()
}
