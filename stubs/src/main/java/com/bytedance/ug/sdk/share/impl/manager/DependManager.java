// Stand-in for the maker's share SDK: its channel registry; no share-target SDK is present here, so no channel is registered.
package com.bytedance.ug.sdk.share.impl.manager;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;

public final class DependManager {
    public interface Channel {
        String getChannelName();
    }

    private DependManager() {
    }

    public static Channel getChannel(ShareChannelType type) {
        return null;
    }
}
