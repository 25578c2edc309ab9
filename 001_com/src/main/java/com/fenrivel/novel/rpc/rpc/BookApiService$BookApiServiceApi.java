/*
 * Lists the book calls (bookshelf add, delete, get and sync, book detail, directory info,
 * questionnaires and category list), each taking a request model and returning an RxJava
 * Observable of its response; BookApiService forwards to the proxy of this interface.
 */
package com.fenrivel.novel.rpc.rpc;

import com.fenrivel.novel.rpc.model.*;

import io.reactivex.Observable;

/**
 * The book RPC API; RpcService makes its proxy.
 */
public interface BookApiService$BookApiServiceApi {
    Observable<AddBookshelfResponse> addBookshelfRxJava(AddBookshelfRequest request);
    Observable<DeleteBookshelfResponse> deleteBookshelfRxJava(DeleteBookshelfRequest request);
    Observable<GetBookshelfResponse> getBookshelfRxJava(GetBookshelfRequest request);
    Observable<SyncBookshelfResponse> syncBookshelfRxJava(SyncBookshelfRequest request);
    /**
     * BookApiService keeps this exact name, V2 suffix included, for its static wrapper.
     */
    Observable<MGetBookDetailResponse> mGetBookDetailV2RxJava(MGetBookDetailRequest request);
    Observable<GetDirectoryInfoResponse> getDirectoryInfoRxJava(GetDirectoryInfoRequest request);
    Observable<GetQuestionnaireInfoResponse> getQuestionnaireInfoRxJava(GetQuestionnaireInfoRequest request);
    Observable<ReportQuestionnaireResponse> reportQuestionnaireRxJava(ReportQuestionnaireRequest request);
    Observable<GetCategoryListResponse> getCategoryListRxJava(GetCategoryListRequest request);
}
