package com.fenrivel.novel.rpc.model;

/**
 * The way a book came onto the shelf, as the server numbers it.
 */
public class BookshelfAddType {
    public int value;
}
