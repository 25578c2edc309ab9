// Stand-in for the maker's XBridge: a JS bridge method by its name.
package com.bytedance.ies.xbridge

interface XBridgeMethod {
    fun getName(): String
}
