// Stand-in for HybridKit's bridge method that hands a page its prefetched data.
package com.bytedance.lynx.hybrid.prefetch.bridge

import com.bytedance.sdk.xbridge.registry.core.IDLXBridgeMethod

class GetPrefetchResultMethodIDL : IDLXBridgeMethod
