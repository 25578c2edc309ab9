package com.fenrivel.novel.rpc.model;

import java.util.List;

/** A page of a category's books. */
public class GetCategoryListData {
    public List<ApiBookInfo> bookList;
}
