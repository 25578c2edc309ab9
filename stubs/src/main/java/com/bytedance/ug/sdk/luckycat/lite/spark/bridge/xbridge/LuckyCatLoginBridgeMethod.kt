// Stand-in for the LuckyCat lite SDK's "luckycatLogin" XBridge method (its task pages' JS call); only its name is here, no page runs.
package com.bytedance.ug.sdk.luckycat.lite.spark.bridge.xbridge

import com.bytedance.ies.xbridge.XBridgeMethod

class LuckyCatLoginBridgeMethod : XBridgeMethod {
    override fun getName(): String = "luckycatLogin"
}
