/*
 * Performs the experiment manager's network step. request adds each parameter to the URL as a
 * query parameter, makes a blocking GET on the calling thread through a new OkHttpClient and
 * returns the body text. The manager then judges that body and gets the verdict posted to the main
 * thread.
 */
package com.fenrivel.novel.ssconfig;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.dataplatform.ExperimentManager;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the experiment config over HTTP and tells the manager on the main thread whether the response was a success.
 */
public class ExperimentNetworkDelegate implements ExperimentManager.INetwork {
    private final SsConfigManager2 manager;

    public ExperimentNetworkDelegate(SsConfigManager2 manager) {
        this.manager = manager;
    }

    @Override
    public String request(String url, Map<String, String> params) throws Exception {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        String body = "";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            if (response.body() != null) body = response.body().string();
        } finally {
            // This runs even when execute or reading the body throws: body keeps its initial
            // value, the verdict is still posted, and then the exception propagates.
            boolean success = manager.isSuccessResponse(body);
            new Handler(Looper.getMainLooper()).post(() -> manager.notifyResponse(success));
        }
        return body;
    }
}
