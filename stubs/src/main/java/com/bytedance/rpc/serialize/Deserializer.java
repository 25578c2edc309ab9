// Stand-in for the maker's RPC SDK: turns a response body into an object of the asked type.
package com.bytedance.rpc.serialize;

public interface Deserializer {
}
