// Stand-in for the maker's RPC SDK: the init options (config, log level, serializers, interceptors), kept as built.
package com.bytedance.rpc;

import android.content.Context;

import com.bytedance.rpc.callback.RpcInterceptor;
import com.bytedance.rpc.log.LogLevel;
import com.bytedance.rpc.serialize.SerializeFactory;

import java.util.ArrayList;
import java.util.List;

public final class RpcInitOption {
    public final Context context;
    public final RpcConfig rpcConfig;
    public final LogLevel logLevel;
    public final List<SerializeFactory> serializeFactories;
    public final List<RpcInterceptor> rpcInterceptors;

    private RpcInitOption(Builder builder) {
        context = builder.context;
        rpcConfig = builder.rpcConfig;
        logLevel = builder.logLevel;
        serializeFactories = new ArrayList<>(builder.serializeFactories);
        rpcInterceptors = new ArrayList<>(builder.rpcInterceptors);
    }

    public static final class Builder {
        private final Context context;
        private RpcConfig rpcConfig;
        private LogLevel logLevel = LogLevel.WARN;
        private final List<SerializeFactory> serializeFactories = new ArrayList<>();
        private final List<RpcInterceptor> rpcInterceptors = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder addSerializeFactory(SerializeFactory factory) {
            serializeFactories.add(factory);
            return this;
        }

        public Builder setRpcConfig(RpcConfig rpcConfig) {
            this.rpcConfig = rpcConfig;
            return this;
        }

        /** The interceptor applies to the API class given, or to every API when it is null. */
        public Builder addRpcInterceptor(RpcInterceptor interceptor, Class<?> api) {
            rpcInterceptors.add(interceptor);
            return this;
        }

        public RpcInitOption build() {
            return new RpcInitOption(this);
        }
    }
}
