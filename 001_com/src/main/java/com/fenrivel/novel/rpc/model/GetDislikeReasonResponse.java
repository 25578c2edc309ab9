package com.fenrivel.novel.rpc.model;

import java.util.List;

/** The reasons a user may give for not wanting a book. */
public class GetDislikeReasonResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public Data data = new Data();

    public static class Data {
        public List<BookDislikeReason> reasons;
    }
}
