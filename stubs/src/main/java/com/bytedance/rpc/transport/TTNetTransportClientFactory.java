// Stand-in for TTNet's RPC transport: the requests go out through OkHttp.
package com.bytedance.rpc.transport;

import okhttp3.OkHttpClient;

public final class TTNetTransportClientFactory implements TransportClientFactory {
    @Override
    public OkHttpClient createClient() {
        return new OkHttpClient();
    }
}
