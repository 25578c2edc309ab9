/*
 * Asks for the user's read history of the listed book types.
 */
package com.fenrivel.novel.rpc.model;

import java.util.List;

public class SyncUserReadHistoryRequest {
    public List<BookType> bookTypes;
}
