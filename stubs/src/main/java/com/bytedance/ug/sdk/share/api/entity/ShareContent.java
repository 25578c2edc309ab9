// Stand-in for the share SDK's share content (what is being shared).
package com.bytedance.ug.sdk.share.api.entity;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;

public class ShareContent {
    private String title;
    private String text;
    private String targetUrl;
    private String copyUrl;
    private String imageUrl;
    private String shareToken;
    private ShareContentType shareContentType = ShareContentType.ALL;
    private ShareEventCallback eventCallBack;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getCopyUrl() { return copyUrl; }
    public void setCopyUrl(String copyUrl) { this.copyUrl = copyUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getShareToken() { return shareToken; }
    public void setShareToken(String shareToken) { this.shareToken = shareToken; }
    public ShareContentType getShareContentType() { return shareContentType; }
    public void setShareContentType(ShareContentType type) { this.shareContentType = type; }
    public ShareEventCallback getEventCallBack() { return eventCallBack; }

    public static class Builder {
        private final ShareContent content = new ShareContent();

        public Builder setShareContentType(ShareContentType type) { content.shareContentType = type; return this; }
        public Builder setEventCallBack(ShareEventCallback callback) { content.eventCallBack = callback; return this; }
        public Builder setImageUrl(String url) { content.imageUrl = url; return this; }
        public Builder setTargetUrl(String url) { content.targetUrl = url; return this; }
        public ShareContent build() { return content; }
    }
}
