// Stand-in for the maker's RPC SDK: makes the client that carries the requests.
package com.bytedance.rpc.transport;

import okhttp3.OkHttpClient;

public interface TransportClientFactory {
    OkHttpClient createClient();
}
