// Stand-in for the maker's RPC client: an API interface's method "nameRxJava(request)" posts the request as JSON to <base url>/name and parses the reply.
package com.bytedance.rpc;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RpcService {
    private static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The RPC server; none until the app or a test sets one. */
    private static volatile String baseUrl;

    private RpcService() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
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
        if (baseUrl == null) throw new IOException("no RPC server set");
        Request httpRequest = new Request.Builder()
                .url(baseUrl.replaceAll("/$", "") + "/" + name)
                .post(RequestBody.create(MediaType.parse("application/json"), GSON.toJson(request)))
                .build();
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("RPC " + name + ": HTTP " + response.code());
            return GSON.fromJson(response.body().string(), responseType);
        }
    }
}
