// Stand-in for the maker's share SDK: it keeps the app's configs and opens the panel; copy-link and the system chooser share, no other share target runs here.
package com.bytedance.ug.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ug.sdk.share.api.callback.IExecuteListener;
import com.bytedance.ug.sdk.share.api.callback.OnPanelActionCallback;
import com.bytedance.ug.sdk.share.api.depend.IShareUIConfig;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.exposure.ExposedPanelContent;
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

    /**
     * Opens the panel that the content names, else the app's, with one item per channel that the app gives an icon
     * and the SDK's own copy-link and system items. A click lets the opener rewrite the content, then shares it:
     * copy-link puts the copy text on the clipboard, system opens the system chooser; no other share target is here.
     */
    public static void showPanel(final PanelContent content) {
        IShareUIConfig ui = config == null ? null : config.getUIConfig();
        ISharePanel given = content.getPanel();
        final ISharePanel panel = given != null ? given : ui == null ? null : ui.getSharePanel(content.getActivity());
        if (panel == null) {
            return;
        }
        List<IPanelItem> row = new ArrayList<>();
        for (ShareChannelType type : ShareChannelType.values()) {
            int icon = ui == null ? 0 : ui.getShareIconResource(type);
            if (icon != 0 || type == ShareChannelType.COPY_LINK || type == ShareChannelType.SYSTEM) {
                row.add(new ChannelItem(type, icon, ui == null ? type.name() : ui.getShareIconText(type)));
            }
        }
        List<List<IPanelItem>> items = new ArrayList<>();
        items.add(row);
        if (content.getPanelItemsCallback() != null) {
            content.getPanelItemsCallback().resetPanelItem(panel, items);
        }
        final OnPanelActionCallback action = content.getPanelActionCallback();
        final boolean[] clicked = {false};
        panel.initSharePanel(content, items, new ISharePanel.ISharePanelCallback() {
            @Override
            public void onDismiss() {
                if (action != null) {
                    action.onPanelDismiss(clicked[0]);
                }
            }

            @Override
            public void onPanelBoardClick(IPanelItem item) {
                clicked[0] = true;
                ShareContent share = content.getShareContent() != null ? content.getShareContent() : new ShareContent();
                boolean intercepted = action != null && action.interceptPanelClick(item, share, new IExecuteListener() {
                });
                if (action != null) {
                    action.onPanelClick(item);
                }
                panel.dismiss();
                if (!intercepted) {
                    share(content.getActivity(), item.getItemType(), share);
                }
            }

            @Override
            public void onPanelBoardEvent(String eventName, JSONObject params) {
                if (config != null && config.getEventConfig() != null) {
                    config.getEventConfig().onAppLogEvent(eventName, params);
                }
            }
        });
        panel.show();
        if (action != null) {
            action.onPanelShow();
        }
    }

    /** A share without a panel names no channel, so nothing is shared here. */
    public static void share(ExposedPanelContent content) {
    }

    private static void share(Activity activity, ShareChannelType type, ShareContent share) {
        int code = ShareResult.NO_TARGET;
        if (type == ShareChannelType.COPY_LINK && activity != null) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", share.getCopyUrl()));
            code = ShareResult.SUCCESS;
        } else if (type == ShareChannelType.SYSTEM && activity != null) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, share.getTitle());
            activity.startActivity(Intent.createChooser(send, null));
            code = ShareResult.SUCCESS;
        }
        if (share.getEventCallBack() != null) {
            share.getEventCallBack().onShareResultEvent(new ShareResult(code, type));
        }
    }

    /** A share target's result: nothing was shared here, so nothing is handled. */
    public static boolean handleShareResultOnActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static final class ChannelItem implements IPanelItem {
        private final ShareChannelType type;
        private final int icon;
        private final String text;

        ChannelItem(ShareChannelType type, int icon, String text) {
            this.type = type;
            this.icon = icon;
            this.text = text;
        }

        @Override public int getIconId() { return icon; }
        @Override public String getIconUrl() { return null; }
        @Override public int getTextId() { return 0; }
        @Override public String getTextStr() { return text; }
        @Override public ShareChannelType getItemType() { return type; }
    }
}
