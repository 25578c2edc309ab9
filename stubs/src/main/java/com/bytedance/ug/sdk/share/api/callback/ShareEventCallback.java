// Stand-in for the maker's share SDK: told the result of a share.
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareResult;

public interface ShareEventCallback {
    void onShareResultEvent(ShareResult result);

    class EmptyShareEventCallBack implements ShareEventCallback {
        @Override
        public void onShareResultEvent(ShareResult result) {
        }
    }
}
