// Stand-in for the maker's RPC client: an API interface's method "nameRxJava(request)" posts the request as JSON (with the config's headers and the signed-in user_id) to <base url>/name, parses the reply and tells the result interceptors.
package com.bytedance.rpc;

import com.google.gson.Gson;

import com.bytedance.rpc.log.LogLevel;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.rpc.transport.TransportClientFactory;
import com.bytedance.rpc.transport.TransportRequest;
import com.bytedance.rpc.transport.TransportResult;
import com.bytedance.rpc.transport.TransportResultInterceptor;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RpcService {
    private static final Gson GSON = new Gson();
    private static final List<TransportResultInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile OkHttpClient client = new OkHttpClient();
    /** The base-URL setting: the server on this machine, which stands in for the config's host; none until set. */
    private static volatile String baseUrl;
    private static volatile RpcInitOption initOption;
    private static volatile LogLevel logLevel = LogLevel.WARN;

    private RpcService() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The base-URL setting, or null while none is set. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static RpcConfig.Builder createRpcConfigBuilder() {
        return new RpcConfig.Builder();
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public static void init(RpcInitOption option) {
        initOption = option;
    }

    public static RpcInitOption getInitOption() {
        return initOption;
    }

    public static void setTransportFactory(TransportClientFactory factory) {
        client = factory.createClient();
    }

    public static void addTransportResultInterceptor(TransportResultInterceptor interceptor) {
        INTERCEPTORS.add(interceptor);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProxy(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(api, args);
            String name = method.getName().replaceFirst("RxJava$", "");
            Type responseType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
            Object request = args == null ? null : args[0];
            return Observable.fromCallable(() -> call(name, request, responseType));
        });
    }

    private static Object call(String name, Object request, Type responseType) throws IOException {
        RpcConfig config = initOption == null ? null : initOption.rpcConfig;
        String base = baseUrl;
        String url = (base == null ? "" : base.replaceAll("/$", "")) + "/" + name;
        long received = System.currentTimeMillis();
        int code = -1;
        Object data = null;
        RpcException error = null;
        if (base == null) {
            error = new RpcException(-1, "no RPC server set");
        } else {
            // The signed-in user goes with each request as a common parameter, as the session does.
            Request.Builder httpRequest = new Request.Builder()
                    .url(HttpUrl.get(url).newBuilder().addQueryParameter("user_id", String.valueOf(BDAccountDelegate.currentUserId())).build())
                    .post(RequestBody.create(MediaType.parse("application/json"), GSON.toJson(request)));
            if (config != null) {
                for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                    httpRequest.header(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(httpRequest.build()).execute()) {
                code = response.code();
                if (!response.isSuccessful() || response.body() == null) {
                    error = new RpcException(code, "RPC " + name + ": HTTP " + code);
                } else {
                    data = GSON.fromJson(response.body().string(), responseType);
                }
            } catch (IOException e) {
                error = new RpcException(-1, e.getMessage());
            }
        }
        TransportResult result = new TransportResult(code, data, error, received, System.currentTimeMillis());
        for (TransportResultInterceptor interceptor : INTERCEPTORS) {
            interceptor.intercept(result, new TransportRequest(url));
        }
        if (error != null) throw error;
        return data;
    }
}
