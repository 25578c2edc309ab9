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
}
