package adinfo

import adposition.AdPosition

/**
 * A loaded ad of any kind: where it was asked for, its ad unit, the network that filled it and when it loaded.
 */
interface AdInfoBase {
    val position: AdPosition
    val adUnitId: String
    val sdkName: String
    val createTime: Long

    // What the load reports tag the ad with: its type (null: the caller's), id, source network, price, load time
    // and the loads it took.
    val adType: String? get() = null
    val adId: String get() = adUnitId
    val adSource: String get() = sdkName
    val price: Double get() = 0.0
    val loadTime: Long get() = createTime
    val loadCount: Int get() = 1
}
