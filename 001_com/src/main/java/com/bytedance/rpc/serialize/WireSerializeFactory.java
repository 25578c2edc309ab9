/*
 * Hands the RPC layer protobuf-wire serializers and deserializers, creating one bound to the given
 * input or object on each call and reporting PB as its type.
 */
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.serialize.wire.WirePbDeserializer;
import com.bytedance.rpc.serialize.wire.WirePbSerializer;
import com.bytedance.rpc.transport.TransportInput;

import java.lang.reflect.Type;

public class WireSerializeFactory implements SerializeFactory {
    public WireSerializeFactory() {
    }
    public SerializeType getSerializeType() {
        return SerializeType.PB;
    }
    /**
     * No instance is cached or reused.
     */
    public Deserializer getDeserializer(TransportInput input, Type type) {
        return new WirePbDeserializer(input, type);
    }
    public Serializer getSerializer(Object object, SerializeType type) {
        return new WirePbSerializer(object, type);
    }
    public boolean isReflectSupported() {
        return true;
    }
}
