/*
 * Contract for a share panel: it is initialized with content, nested item lists and a callback,
 * then shown or dismissed, and it can overlay a loading view.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;

import org.json.JSONObject;

import java.util.List;

public interface ISharePanel {
    public void initSharePanel(PanelContent panelContent,
                               List<List<IPanelItem>> panelItems,
                               ISharePanelCallback callback);
    public void show();

    public void dismiss();

    boolean isShowing();

    public void showLoadingView();

    public void dismissLoadingView();

    /**
     * Carries panel events back from the implementation: dismissal, a click on an item, and named
     * events with JSON parameters.
     */
    public static interface ISharePanelCallback {
        public void onDismiss();

        public void onPanelBoardClick(final IPanelItem iPanelItem);

        public void onPanelBoardEvent(String eventName, JSONObject params);
    }
}
