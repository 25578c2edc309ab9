// Stand-in for the maker's share SDK: the app's lifecycle hooks (the app passes none).
package com.bytedance.ug.sdk.share.api.depend;

public interface IShareLifecycleConfig {
}
