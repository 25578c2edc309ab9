package com.fenrivel.novel.rpc.rpc;

import com.bytedance.rpc.RpcService;
import com.fenrivel.novel.rpc.model.AddBookshelfRequest;
import com.fenrivel.novel.rpc.model.AddBookshelfResponse;
import com.fenrivel.novel.rpc.model.DeleteBookshelfRequest;
import com.fenrivel.novel.rpc.model.DeleteBookshelfResponse;
import com.fenrivel.novel.rpc.model.GetBookshelfRequest;
import com.fenrivel.novel.rpc.model.GetBookshelfResponse;
import com.fenrivel.novel.rpc.model.SyncBookshelfRequest;
import com.fenrivel.novel.rpc.model.SyncBookshelfResponse;

import io.reactivex.Observable;

/**
 * Static facade over the book RPC interface, as UserApiService is over the user one.
 */
public class BookApiService {
    public static BookApiService$BookApiServiceApi getApi() {
        return RpcService.getProxy(BookApiService$BookApiServiceApi.class);
    }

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
}
