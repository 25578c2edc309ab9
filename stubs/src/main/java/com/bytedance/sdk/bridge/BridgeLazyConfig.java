// Stand-in for the maker's JS bridge SDK: the config it reads when first used (app id, version, access key).
package com.bytedance.sdk.bridge;

public class BridgeLazyConfig {
    public final String aid;
    public final String appVersion;
    public final String accessKey;

    private BridgeLazyConfig(Builder builder) {
        aid = builder.aid;
        appVersion = builder.appVersion;
        accessKey = builder.accessKey;
    }

    public static class Builder {
        private String aid;
        private String appVersion;
        private String accessKey;

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder accessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public BridgeLazyConfig build() {
            return new BridgeLazyConfig(this);
        }
    }
}
