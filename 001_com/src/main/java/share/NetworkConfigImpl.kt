package share

import com.bytedance.ug.sdk.share.api.depend.IShareNetworkConfig

/** The share SDK's network hooks; the app overrides none. */
class NetworkConfigImpl : IShareNetworkConfig
