// Stand-in for the maker's share SDK: the callback of a share made without a panel.
package com.bytedance.ug.sdk.share.api.callback;

public interface ExposedPanelActionCallback {
}
