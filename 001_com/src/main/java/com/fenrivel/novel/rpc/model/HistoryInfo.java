package com.fenrivel.novel.rpc.model;

/** One reading position sent up with ReportUserReadHistoryRequest; itemOrder is 1-based. */
public class HistoryInfo {
    public String bookId;
    public String itemId;
    public String itemOrder;
    public BookType bookType;
    public long readTimestampMs;
    public PlayModuleType playModuleType = PlayModuleType.UNKNOWN;
    public boolean singleColOnly;
}
