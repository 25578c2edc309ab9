package com.fenrivel.novel.rpc.model;

/** A book's details as the detail API answers them, with its first item's content (a comic's, or a novel's text). */
public class MGetBookDetailData {
    public ApiBookInfo bookInfo;
    public String firstItemContent;
    public boolean hasCompact;
    public FirstComicContent firstComicContent;
}
