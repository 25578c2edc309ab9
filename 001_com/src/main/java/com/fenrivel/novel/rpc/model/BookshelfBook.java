package com.fenrivel.novel.rpc.model;

/**
 * A book on the server's bookshelf: its info, when it was last added (ms) and how it came there.
 */
public class BookshelfBook {
    public ApiBookInfo bookInfo;
    public long lastOperateTime;
    public BookshelfExtra bookshelfExtra;
}
