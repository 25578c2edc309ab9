/*
 * Declares one call that POSTs a TypedOutput body to a fixed upload_picture user API path, with an
 * integer scene query parameter, and yields a DataResult wrapping a String.
 */
package com.fenrivel.novel.http;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.fenrivel.baselib.http.DataResult;

import io.reactivex.Single;

public interface IReaderCommonApi {

    @POST("/i18n_novel/userapi/upload_picture/v:version/")
    Single<DataResult<String>> uploadPicture2(@Body TypedOutput file, @Query("scene") int scene);
}
