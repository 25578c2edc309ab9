package com.fenrivel.novel.rpc.model;

import java.util.List;

/** Asks for the details of books, by their ids joined with commas (bookIdList). */
public class MGetBookDetailRequest {
    public List<String> bookIds;
    public String bookIdList;
    public NovelScene scene;
    public OneLinkType oneLinkType;
}
