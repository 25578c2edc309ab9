package com.fenrivel.novel.rpc.model;

/**
 * bookTypes: the BookType values asked for, comma-joined.
 */
public class GetBookshelfRequest {
    public String bookTypes;
    public String vids;
}
