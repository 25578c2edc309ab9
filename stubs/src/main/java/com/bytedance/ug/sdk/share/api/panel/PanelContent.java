// Stand-in for the maker's share SDK: what a share panel is opened with.
package com.bytedance.ug.sdk.share.api.panel;

import android.app.Activity;

public class PanelContent {
    private final Activity activity;

    private PanelContent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class PanelContentBuilder {
        private final Activity activity;

        public PanelContentBuilder(Activity activity) {
            this.activity = activity;
        }

        public PanelContent build() {
            return new PanelContent(activity);
        }
    }
}
