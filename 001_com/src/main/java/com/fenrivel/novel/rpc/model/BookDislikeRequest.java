package com.fenrivel.novel.rpc.model;

/** The user does not want a book: the reason's id, and the tab and module where it was shown. */
public class BookDislikeRequest {
    public String bookId;
    public String reasonId;
    public String tabName;
    public String moduleName;
}
