// Stand-in for the maker's RPC SDK: makes the serializer and deserializer of one wire format.
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.transport.TransportInput;

import java.lang.reflect.Type;

public interface SerializeFactory {
    SerializeType getSerializeType();

    Deserializer getDeserializer(TransportInput input, Type type);

    Serializer getSerializer(Object object, SerializeType type);

    boolean isReflectSupported();
}
