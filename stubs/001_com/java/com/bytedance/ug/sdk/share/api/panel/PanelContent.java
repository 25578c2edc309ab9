// Stand-in for the maker's share SDK: what a share panel is opened with.
package com.bytedance.ug.sdk.share.api.panel;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback;
import com.bytedance.ug.sdk.share.api.callback.PanelItemsCallback;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

public class PanelContent {
    private final Activity activity;
    private String panelId;
    private ShareContent shareContent;
    private ISharePanel panel;
    private OnPanelActionCallback panelActionCallback;
    private PanelItemsCallback panelItemsCallback;

    private PanelContent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() { return activity; }
    public String getPanelId() { return panelId; }
    public ShareContent getShareContent() { return shareContent; }
    public ISharePanel getPanel() { return panel; }
    public OnPanelActionCallback getPanelActionCallback() { return panelActionCallback; }
    public PanelItemsCallback getPanelItemsCallback() { return panelItemsCallback; }

    public static class PanelContentBuilder {
        private final PanelContent content;

        public PanelContentBuilder(Activity activity) {
            content = new PanelContent(activity);
        }

        public PanelContentBuilder withCancelBtnText(String text) { return this; }
        public PanelContentBuilder withShareContent(ShareContent share) { content.shareContent = share; return this; }
        public PanelContentBuilder withPanelId(String panelId) { content.panelId = panelId; return this; }
        public PanelContentBuilder withPanel(ISharePanel panel) { content.panel = panel; return this; }
        public PanelContentBuilder withDisableGetShreInfo(boolean disable) { return this; }
        public PanelContentBuilder withPanelActionCallback(OnPanelActionCallback cb) { content.panelActionCallback = cb; return this; }
        public PanelContentBuilder withPanelItemsCallback(PanelItemsCallback cb) { content.panelItemsCallback = cb; return this; }

        public PanelContent build() {
            return content;
        }
    }
}
