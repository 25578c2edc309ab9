// Stand-in for the maker's RPC SDK: turns a request object into body bytes.
package com.bytedance.rpc.serialize;

public interface Serializer {
}
