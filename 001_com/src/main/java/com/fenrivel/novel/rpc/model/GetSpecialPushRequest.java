/*
 * Asks for one book's special-push setting, by its book id.
 */
package com.fenrivel.novel.rpc.model;

public class GetSpecialPushRequest {
    public String bookId;
}
