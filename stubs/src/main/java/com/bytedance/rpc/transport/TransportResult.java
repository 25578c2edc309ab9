// Stand-in for the maker's RPC SDK: what the transport got for a request (HTTP code, parsed data or error, times).
package com.bytedance.rpc.transport;

import com.bytedance.rpc.RpcException;

public final class TransportResult {
    private final int httpCode;
    private final Object data;
    private final RpcException error;
    private final long requestReceivedTime;
    private final long endTransformTime;

    public TransportResult(int httpCode, Object data, RpcException error, long requestReceivedTime, long endTransformTime) {
        this.httpCode = httpCode;
        this.data = data;
        this.error = error;
        this.requestReceivedTime = requestReceivedTime;
        this.endTransformTime = endTransformTime;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public Object getData() {
        return data;
    }

    public RpcException getError() {
        return error;
    }

    public long getRequestReceivedTime() {
        return requestReceivedTime;
    }

    public long getEndTransformTime() {
        return endTransformTime;
    }
}
