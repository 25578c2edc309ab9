// Stand-in for the maker's RPC SDK interceptor type, handed to the RPC init options.
package com.bytedance.rpc.callback;

public interface RpcInterceptor {
}
