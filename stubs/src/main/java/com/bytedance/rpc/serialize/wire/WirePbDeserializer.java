// Stand-in for the maker's RPC SDK: the protobuf (Wire) deserializer of a response body.
package com.bytedance.rpc.serialize.wire;

import com.bytedance.rpc.serialize.Deserializer;
import com.bytedance.rpc.transport.TransportInput;

import java.lang.reflect.Type;

public class WirePbDeserializer implements Deserializer {
    private final TransportInput input;
    private final Type type;

    public WirePbDeserializer(TransportInput input, Type type) {
        this.input = input;
        this.type = type;
    }
}
