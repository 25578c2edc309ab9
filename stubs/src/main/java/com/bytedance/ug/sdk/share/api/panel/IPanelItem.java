// Stand-in for the maker's share SDK: one entry of a share panel.
package com.bytedance.ug.sdk.share.api.panel;

public interface IPanelItem {
    int getIconId();

    String getIconUrl();

    int getTextId();

    String getTextStr();

    ShareChannelType getItemType();
}
