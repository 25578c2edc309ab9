package com.fenrivel.novel.rpc.model;

/**
 * How a server bookshelf entry was added.
 */
public class BookshelfExtra {
    public BookshelfAddType addType;
    public String embedBookPoolId;
}
