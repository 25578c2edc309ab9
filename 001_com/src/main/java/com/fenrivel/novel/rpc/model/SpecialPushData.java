/*
 * A book id, and whether special push is on for that book.
 */
package com.fenrivel.novel.rpc.model;

public class SpecialPushData {
    public String bookId;
    public boolean isSpecialPush;
}
