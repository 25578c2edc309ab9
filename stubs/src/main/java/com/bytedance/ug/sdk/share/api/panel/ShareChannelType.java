// Stand-in for the maker's share SDK: the share targets.
package com.bytedance.ug.sdk.share.api.panel;

public enum ShareChannelType {
    FACEBOOK, INSTAGRAM, KAKAOTALK, MESSENGER, LINE, TELEGRAM, TIKTOK, TWITTER, WHATSAPP, COPY_LINK, SYSTEM
}
