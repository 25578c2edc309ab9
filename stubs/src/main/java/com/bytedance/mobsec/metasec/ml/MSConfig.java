// Stand-in for the MSSDK security SDK's config: keeps what the app sets (the licence is kept as given, never read).
package com.bytedance.mobsec.metasec.ml;

public final class MSConfig {
    public final String appId;
    public final String licence;
    public final int sdkType;
    public final int clientType;
    public final String channel;
    public final int ovRegionType;
    public final String defaultReportHost;

    private MSConfig(Builder b) {
        appId = b.appId;
        licence = b.licence;
        sdkType = b.sdkType;
        clientType = b.clientType;
        channel = b.channel;
        ovRegionType = b.ovRegionType;
        defaultReportHost = b.defaultReportHost;
    }

    public static final class Builder {
        private final String appId;
        private final String licence;
        private final int sdkType;
        private int clientType;
        private String channel;
        private int ovRegionType;
        private String defaultReportHost;

        public Builder(String appId, String licence, int sdkType) {
            this.appId = appId;
            this.licence = licence;
            this.sdkType = sdkType;
        }

        public Builder setClientType(int v) { clientType = v; return this; }
        public Builder setChannel(String v) { channel = v; return this; }
        public Builder setOVRegionType(int v) { ovRegionType = v; return this; }
        public Builder setDefaultReportHost(String v) { defaultReportHost = v; return this; }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
