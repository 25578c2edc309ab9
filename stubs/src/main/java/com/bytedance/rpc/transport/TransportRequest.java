// Stand-in for the maker's RPC SDK: one request as the transport sends it.
package com.bytedance.rpc.transport;

public final class TransportRequest {
    private final String url;

    public TransportRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
