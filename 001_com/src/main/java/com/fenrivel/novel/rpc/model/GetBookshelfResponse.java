/*
 * Bookshelf answer: the shelf's books and a channel id in data.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

public class GetBookshelfResponse {
    public ApiErrorCode code = ApiErrorCode.SUCCESS;
    public String message;
    public String logID = "";
    /**
     * data starts non-null, but bookShelfInfos inside it starts null.
     */
    public Data data = new Data();

    public static class Data {
        public List<BookshelfBook> bookShelfInfos;
        public long channelId;
    }
}
