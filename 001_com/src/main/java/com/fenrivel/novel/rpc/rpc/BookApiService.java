/*
 * Gives static entry points to the book calls. Each method calls getApi for the interface proxy
 * and returns that proxy's Observable for the given request unchanged. No state is kept, so the
 * methods may be called in any order. The four bookshelf methods drop the RxJava suffix of the
 * interface names, while the rest repeat the interface name exactly.
 */
package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.AddBookshelfRequest;
import com.fenrivel.novel.rpc.model.AddBookshelfResponse;
import com.fenrivel.novel.rpc.model.DeleteBookshelfRequest;
import com.fenrivel.novel.rpc.model.DeleteBookshelfResponse;
import com.fenrivel.novel.rpc.model.GetCategoryListRequest;
import com.fenrivel.novel.rpc.model.GetCategoryListResponse;
import com.fenrivel.novel.rpc.model.GetDirectoryInfoRequest;
import com.fenrivel.novel.rpc.model.GetDirectoryInfoResponse;
import com.fenrivel.novel.rpc.model.GetQuestionnaireInfoRequest;
import com.fenrivel.novel.rpc.model.GetQuestionnaireInfoResponse;
import com.fenrivel.novel.rpc.model.MGetBookDetailRequest;
import com.fenrivel.novel.rpc.model.MGetBookDetailResponse;
import com.fenrivel.novel.rpc.model.ReportQuestionnaireRequest;
import com.fenrivel.novel.rpc.model.ReportQuestionnaireResponse;
import com.fenrivel.novel.rpc.model.GetBookshelfRequest;
import com.fenrivel.novel.rpc.model.GetBookshelfResponse;
import com.fenrivel.novel.rpc.model.SyncBookshelfRequest;
import com.fenrivel.novel.rpc.model.SyncBookshelfResponse;

import io.reactivex.Observable;

/**
 * Static facade over the book RPC interface, as UserApiService is over the user one.
 */
public class BookApiService {
    /**
     * Every method below goes through here and fetches the proxy anew on each call; this class
     * keeps no reference to it.
     */
    public static BookApiService$BookApiServiceApi getApi() {
        return RpcService.getProxy(BookApiService$BookApiServiceApi.class);
    }

    /**
     * There is no null check or validation here: the request, null or not, goes straight to the
     * proxy.
     */
    public static Observable<AddBookshelfResponse> addBookshelf(AddBookshelfRequest request) {
        return getApi().addBookshelfRxJava(request);
    }

    public static Observable<DeleteBookshelfResponse> deleteBookshelf(DeleteBookshelfRequest request) {
        return getApi().deleteBookshelfRxJava(request);
    }

    public static Observable<GetBookshelfResponse> getBookshelf(GetBookshelfRequest request) {
        return getApi().getBookshelfRxJava(request);
    }

    public static Observable<SyncBookshelfResponse> syncBookshelf(SyncBookshelfRequest request) {
        return getApi().syncBookshelfRxJava(request);
    }

    /**
     * Unlike the bookshelf wrappers, this one keeps the interface's name, so callers write
     * mGetBookDetailV2RxJava on both the facade and the interface.
     */
    public static Observable<MGetBookDetailResponse> mGetBookDetailV2RxJava(MGetBookDetailRequest request) {
        return getApi().mGetBookDetailV2RxJava(request);
    }

    public static Observable<GetDirectoryInfoResponse> getDirectoryInfoRxJava(GetDirectoryInfoRequest request) {
        return getApi().getDirectoryInfoRxJava(request);
    }

    public static Observable<GetQuestionnaireInfoResponse> getQuestionnaireInfoRxJava(GetQuestionnaireInfoRequest request) {
        return getApi().getQuestionnaireInfoRxJava(request);
    }

    public static Observable<ReportQuestionnaireResponse> reportQuestionnaireRxJava(ReportQuestionnaireRequest request) {
        return getApi().reportQuestionnaireRxJava(request);
    }

    /**
     * This is the last of the nine wrappers, one for each interface method.
     */
    public static Observable<GetCategoryListResponse> getCategoryListRxJava(GetCategoryListRequest request) {
        return getApi().getCategoryListRxJava(request);
    }
}
