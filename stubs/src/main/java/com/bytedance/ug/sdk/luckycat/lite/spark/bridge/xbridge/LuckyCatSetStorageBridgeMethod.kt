// Stand-in for the LuckyCat lite SDK's "luckycatSetStorage" XBridge method (its task pages' JS call); only its name is here, no page runs.
package com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod

class LuckyCatSetStorageBridgeMethod : XBridgeMethod {
    override fun getName(): String = "luckycatSetStorage"
}
