// Stand-in for the maker's share SDK: the app's network hooks (the stand-in makes no share requests).
package com.bytedance.ug.sdk.share.api.depend;

public interface IShareNetworkConfig {
}
