// Stand-in for the maker's RPC SDK: told each request's result before the caller gets it.
package com.bytedance.rpc.transport;

public interface TransportResultInterceptor {
    void intercept(TransportResult result, TransportRequest request);
}
