// Stand-in for the maker's RPC SDK: the config of the RPC client (base URL, headers, gzip), kept as built.
package com.bytedance.rpc;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RpcConfig {
    private final String baseUrl;
    private final Map<String, String> headers;
    private final boolean requestGzip;

    private RpcConfig(Builder builder) {
        baseUrl = builder.baseUrl;
        headers = new LinkedHashMap<>(builder.headers);
        requestGzip = builder.requestGzip;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isRequestGzip() {
        return requestGzip;
    }

    public static final class Builder {
        private String baseUrl;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean requestGzip;

        public Builder setRequestGzip(boolean requestGzip) {
            this.requestGzip = requestGzip;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public RpcConfig build() {
            return new RpcConfig(this);
        }
    }
}
