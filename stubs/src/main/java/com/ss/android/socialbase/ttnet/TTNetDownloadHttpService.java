// Stand-in for the maker's TTNet download service: opens the download over OkHttp with exactly the headers given.
package com.ss.android.socialbase.ttnet;

import android.util.Log;

import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TTNetDownloadHttpService implements IDownloadHttpService {
    /** Marks a request that was given no accept-encoding, so OkHttp's own one is not sent. */
    private static final class NoAcceptEncoding {
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addNetworkInterceptor(chain -> {
                Request request = chain.request();
                if (request.tag(NoAcceptEncoding.class) != null) {
                    request = request.newBuilder().removeHeader("Accept-Encoding").build();
                }
                return chain.proceed(request);
            })
            .build();

    private final TTNetHandler handler;

    public TTNetDownloadHttpService(TTNetHandler handler) {
        this.handler = handler;
    }

    @Override
    public IDownloadHttpConnection downloadWithConnection(int downloadId, String url, List<HttpHeader> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        boolean acceptEncoding = false;
        if (headers != null) {
            for (HttpHeader header : headers) {
                builder.addHeader(header.getName(), header.getValue());
                acceptEncoding |= "Accept-Encoding".equalsIgnoreCase(header.getName());
            }
        }
        if (!acceptEncoding) builder.tag(NoAcceptEncoding.class, new NoAcceptEncoding());
        Request request = builder.build();
        if (TTNetHandlerImpl.loggerEnabled) Log.d("TTNetDownload", downloadId + " " + request.method() + " " + url + " " + request.headers());
        Response response = CLIENT.newCall(request).execute();
        return response::close;
    }
}
