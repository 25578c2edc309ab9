package com.fenrivel.novel.rpc.model;

/** Names a history entry to delete. */
public class ReadHistoryIdentifyData {
    public String bookId;
    public BookType bookType;
}
