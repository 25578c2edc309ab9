// Stand-in for the maker's RPC SDK: the wire formats of a request body.
package com.bytedance.rpc.serialize;

public enum SerializeType {
    JSON, PB
}
