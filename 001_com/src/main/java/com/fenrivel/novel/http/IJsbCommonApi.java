/*
 * Declares multipart POST uploads to a URL given on each call, taking either one part or a list of
 * parts sent in one request; each yields the response body as a String through an RxJava Single.
 */
package com.fenrivel.novel.http;

import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Part;
import com.bytedance.retrofit2.http.Url;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

public interface IJsbCommonApi {

        @Multipart
        @POST
        Single<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

        @Multipart
        @POST
        Single<String> uploadMultiFile(@Url String url, @Part List<MultipartBody.Part> file);
}
