// Stand-in for the maker's share SDK: what a share panel tells its opener.
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

public interface OnPanelActionCallback {
    void onPanelShow();

    void onPanelDismiss(boolean itemClicked);

    void onPanelClick(IPanelItem item);

    /** Called before the share; the opener may rewrite the content. True stops the share. */
    boolean interceptPanelClick(IPanelItem item, ShareContent content, IExecuteListener listener);
}
