package com.fenrivel.novel.rpc.model;

import java.util.List;

import bookid.BookIdentifier;

/**
 * The server's answer to an add; data lists the books that it did not take.
 */
public class AddBookshelfResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public Data data = new Data();

    public static class Data {
        public List<BookIdentifier> identifyData;
    }
}
