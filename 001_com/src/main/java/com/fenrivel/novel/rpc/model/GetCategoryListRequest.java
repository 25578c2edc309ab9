package com.fenrivel.novel.rpc.model;

/** Asks for a page of a category's books. */
public class GetCategoryListRequest {
    public long offset;
    public long limit;
    public String bookStatus;
    public String categoryId;
}
