// Stand-in for the maker's share SDK: the app's configs, handed to ShareSdk.init.
package com.bytedance.ug.sdk.share.api.depend;

public final class ShareConfig {
    private IShareAppConfig appConfig;
    private IShareEventConfig eventConfig;
    private IShareImageConfig imageConfig;
    private IShareLifecycleConfig lifecycleConfig;
    private ISharePermissionConfig permissionConfig;
    private IShareKeyConfig keyConfig;
    private IShareUIConfig uiConfig;
    private IShareNetworkConfig networkConfig;
    private boolean boe;
    private boolean debug;

    public IShareAppConfig getAppConfig() { return appConfig; }
    public IShareEventConfig getEventConfig() { return eventConfig; }
    public IShareImageConfig getImageConfig() { return imageConfig; }
    public IShareLifecycleConfig getLifecycleConfig() { return lifecycleConfig; }
    public ISharePermissionConfig getPermissionConfig() { return permissionConfig; }
    public IShareKeyConfig getKeyConfig() { return keyConfig; }
    public IShareUIConfig getUIConfig() { return uiConfig; }
    public IShareNetworkConfig getNetworkConfig() { return networkConfig; }
    public boolean isBoe() { return boe; }
    public boolean isDebug() { return debug; }

    public static final class Builder {
        private final ShareConfig config = new ShareConfig();

        public Builder setAppConfig(IShareAppConfig c) { config.appConfig = c; return this; }
        public Builder setEventConfig(IShareEventConfig c) { config.eventConfig = c; return this; }
        public Builder setImageConfig(IShareImageConfig c) { config.imageConfig = c; return this; }
        public Builder setLifecycleConfig(IShareLifecycleConfig c) { config.lifecycleConfig = c; return this; }
        public Builder setPermissionConfig(ISharePermissionConfig c) { config.permissionConfig = c; return this; }
        public Builder setKeyConfig(IShareKeyConfig c) { config.keyConfig = c; return this; }
        public Builder setUIConfig(IShareUIConfig c) { config.uiConfig = c; return this; }
        public Builder setNetworkConfig(IShareNetworkConfig c) { config.networkConfig = c; return this; }
        public Builder setBoe(boolean boe) { config.boe = boe; return this; }
        public Builder setDebug(boolean debug) { config.debug = debug; return this; }

        public ShareConfig build() { return config; }
    }
}
