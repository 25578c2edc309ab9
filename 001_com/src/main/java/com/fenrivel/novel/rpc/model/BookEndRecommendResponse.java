package com.fenrivel.novel.rpc.model;

import java.util.List;

/** The recommendation cells for a book's end, with the log id of the answer. */
public class BookEndRecommendResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public String logID = "";
    public Data data = new Data();

    public static class Data {
        public List<CellViewData> cells;
    }
}
