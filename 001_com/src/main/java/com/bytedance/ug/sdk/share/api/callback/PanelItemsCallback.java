/*
 * Callback that lets a caller replace the items of a share panel, given as nested lists, or reset
 * them from the original or server data of a share content.
 */
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import java.util.List;

public interface PanelItemsCallback {
    public void resetPanelItem(ISharePanel sharePanel, List<List<IPanelItem>> panelItems);
    public void resetPanelItemOriginalData(ShareContent sharePanel);
    public void resetPanelItemServerData(ShareContent sharePanel);
}
