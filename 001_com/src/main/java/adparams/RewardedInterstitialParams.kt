package adparams

/**
 * Options for loading a rewarded interstitial: an interstitial shown for a reward.
 */
class RewardedInterstitialParams : InterstitialAdParams() {
    var rewardName: String = ""
    var rewardAmount: Int = 0
}
