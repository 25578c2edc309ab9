// Stand-in for the maker's RPC SDK: the protobuf (Wire) serializer of a request object.
package com.bytedance.rpc.serialize.wire;

import com.bytedance.rpc.serialize.SerializeType;
import com.bytedance.rpc.serialize.Serializer;

public class WirePbSerializer implements Serializer {
    private final Object object;
    private final SerializeType type;

    public WirePbSerializer(Object object, SerializeType type) {
        this.object = object;
        this.type = type;
    }
}
