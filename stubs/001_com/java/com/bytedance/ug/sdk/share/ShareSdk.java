// Stand-in for the maker's share SDK: it keeps the app's configs and opens the app's panel; no share target runs here.
package com.bytedance.ug.sdk.share;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;
import com.bytedance.ug.sdk.share.api.depend.ShareConfig;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ShareSdk {
    private static Application application;
    private static ShareConfig config;

    private ShareSdk() {
    }

    public static void register(Application app) {
        application = app;
    }

    public static void init(Application app, ShareConfig shareConfig) {
        application = app;
        config = shareConfig;
    }

    public static ShareConfig getConfig() {
        return config;
    }

    /** Opens the app's panel with one item per channel that the app gives an icon. */
    public static void showPanel(PanelContent content) {
        if (config == null || config.getUIConfig() == null) {
            return;
        }
        IShareUIConfig ui = config.getUIConfig();
        final ISharePanel panel = ui.getSharePanel(content.getActivity());
        if (panel == null) {
            return;
        }
        List<IPanelItem> row = new ArrayList<>();
        for (ShareChannelType type : ShareChannelType.values()) {
            int icon = ui.getShareIconResource(type);
            if (icon != 0) {
                row.add(new ChannelItem(icon, ui.getShareIconText(type)));
            }
        }
        List<List<IPanelItem>> items = new ArrayList<>();
        items.add(row);
        panel.initSharePanel(content, items, new ISharePanel.ISharePanelCallback() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onPanelBoardClick(IPanelItem item) {
                panel.dismiss();
            }

            @Override
            public void onPanelBoardEvent(String eventName, JSONObject params) {
                if (config.getEventConfig() != null) {
                    config.getEventConfig().onAppLogEvent(eventName, params);
                }
            }
        });
        panel.show();
    }

    /** A share target's result: nothing was shared here, so nothing is handled. */
    public static boolean handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static final class ChannelItem implements IPanelItem {
        private final int icon;
        private final String text;

        ChannelItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }

        @Override public int getIconId() { return icon; }
        @Override public String getIconUrl() { return null; }
        @Override public int getTextId() { return 0; }
        @Override public String getTextStr() { return text; }
    }
}
