package com.fenrivel.novel.rpc.model;

/** Asks for a book's catalog; limit 0 means all of it. */
public class GetDirectoryInfoRequest {
    public String bookId;
    public boolean needItemInfo;
    public boolean needUserReadItemIdList;
    public NovelScene callScene;
    public Integer paidUserType;
    public int limit;
}
