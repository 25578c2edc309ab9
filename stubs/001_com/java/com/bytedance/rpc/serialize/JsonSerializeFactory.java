// Stand-in for the maker's RPC SDK: the JSON serializer factory, whose Gson the app's filler sets up.
package com.bytedance.rpc.serialize;

import com.bytedance.rpc.serialize.json.GsonBuilderFiller;
import com.bytedance.rpc.transport.TransportInput;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class JsonSerializeFactory implements SerializeFactory {
    private final Gson gson;

    private JsonSerializeFactory(Gson gson) {
        this.gson = gson;
    }

    public Gson getGson() {
        return gson;
    }

    @Override
    public SerializeType getSerializeType() {
        return SerializeType.JSON;
    }

    @Override
    public Deserializer getDeserializer(TransportInput input, Type type) {
        return null;
    }

    @Override
    public Serializer getSerializer(Object object, SerializeType type) {
        return null;
    }

    @Override
    public boolean isReflectSupported() {
        return true;
    }

    public static final class Builder {
        private GsonBuilderFiller filler;

        public Builder setGsonBuilderFiller(GsonBuilderFiller filler) {
            this.filler = filler;
            return this;
        }

        public JsonSerializeFactory build() {
            GsonBuilder builder = new GsonBuilder();
            if (filler != null) filler.fill(builder);
            return new JsonSerializeFactory(builder.create());
        }
    }
}
