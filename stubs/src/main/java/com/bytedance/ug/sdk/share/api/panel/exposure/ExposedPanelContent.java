// Stand-in for the maker's share SDK: what a share made without a panel is given.
package com.bytedance.ug.sdk.share.api.panel.exposure;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.callback.ExposedPanelActionCallback;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public class ExposedPanelContent {
    public final Activity activity;
    public String panelId;
    public ShareContent shareContent;
    public ExposedPanelActionCallback actionCallback;

    private ExposedPanelContent(Activity activity) {
        this.activity = activity;
    }

    public static class PanelContentBuilder {
        private final ExposedPanelContent content;

        public PanelContentBuilder(Activity activity) { content = new ExposedPanelContent(activity); }
        public PanelContentBuilder withPanelId(String panelId) { content.panelId = panelId; return this; }
        public PanelContentBuilder withShareContent(ShareContent share) { content.shareContent = share; return this; }
        public PanelContentBuilder withDisableGetShreInfo(boolean disable) { return this; }
        public PanelContentBuilder withPanelActionCallback(ExposedPanelActionCallback cb) { content.actionCallback = cb; return this; }
        public ExposedPanelContent build() { return content; }
    }
}
