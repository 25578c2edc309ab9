/*
 * Callback contract for rewarded ad events: show, show failure, click, reward verification with an
 * optional RewardItem, video completion, video error, skip and close.
 */
package com.bytedance.sdk.ttadn.api.reward

import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.sdk.ttadn.api.TtlinkadnAdListener

interface TtlinkRewardAdInteractionListener : TtlinkadnAdListener {
    fun onRewardedAdShow()

    fun onRewardedAdShowFail(adError: AdError?)

    fun onRewardClick()

    fun onRewardVerify(item: RewardItem?)

    fun onVideoComplete()

    fun onVideoError()

    fun onRewardedAdClosed()

    fun onSkippedVideo()
}
