// Stand-in for the maker's share SDK: the outcome of one share (10000 when it went through).
package com.bytedance.ug.sdk.share.api.entity;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;

public class ShareResult {
    public static final int SUCCESS = 10000;
    public static final int NO_TARGET = 10001;

    public final int errorCode;
    public final ShareChannelType channelType;

    public ShareResult(int errorCode, ShareChannelType channelType) {
        this.errorCode = errorCode;
        this.channelType = channelType;
    }
}
