package com.fenrivel.novel.rpc.model;

import java.util.List;

/** Asks for the content of a book's items, by their ids joined with commas (itemIdList), with the app's key. */
public class MGetFullRequest {
    public String bookId;
    public List<String> itemIds;
    public String itemIdList;
    public String key;
    public boolean notNeedRichContent;
}
